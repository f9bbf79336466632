final class SlotEightAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	SlotEightAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(8, item);
	}
}
