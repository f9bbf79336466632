final class SlotTwentyThreeAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	SlotTwentyThreeAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(23, item);
	}
}
