final class SlotSevenAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	SlotSevenAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(7, item);
	}
}
