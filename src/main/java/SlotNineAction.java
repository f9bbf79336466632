final class SlotNineAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	SlotNineAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(9, item);
	}
}
