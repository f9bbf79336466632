final class ViewUpgradeStoneAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	ViewUpgradeStoneAction(GameMenuScreen owner, ItemInfo item) {
		this.owner = owner;
		this.item = item;
	}

	/**
	 * Shows the detail of item (list 3, the bag).
	 */
	public final void run() {
		this.owner.showEntry(3, this.item);
	}
}
