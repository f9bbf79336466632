final class SlotThreeAction implements Task {
	private GameMenuScreen owner;
	private final ItemInfo item;

	SlotThreeAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(3, item);
	}
}
