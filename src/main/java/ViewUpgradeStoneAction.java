final class ViewUpgradeStoneAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	ViewUpgradeStoneAction(GameMenuScreen owner, ItemInfo item) {
		this.owner = owner;
		this.item = item;
	}

	/**
	 * Reopens item in the entry view with mode 3.
	 */
	public final void run() {
		this.owner.showEntry(3, this.item);
	}
}
