final class SlotTwentyFourAction implements Task {
	private GameMenuScreen owner;
	private final ItemInfo item;

	SlotTwentyFourAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(24, item);
	}
}
