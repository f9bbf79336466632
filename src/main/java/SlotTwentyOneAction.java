final class SlotTwentyOneAction implements Task {
	private GameMenuScreen owner;
	private final ItemInfo item;

	SlotTwentyOneAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(21, item);
	}
}
