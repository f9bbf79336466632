final class SlotTwentyAction implements Task {
	private GameMenuScreen owner;
	private final ItemInfo item;

	SlotTwentyAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(20, item);
	}
}
