final class SlotFiveAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	SlotFiveAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(5, item);
	}
}
