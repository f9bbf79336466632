final class BuyOneShop14Action implements Task {

	private final ItemInfo item;

	BuyOneShop14Action(BuyMenuShop14Action action, ItemInfo item) {
		this.item = item;
	}

	/**
	 * Buys with the item's listType and index, and 1 as the last argument.
	 */
	public final void run() {
		GameService.getInstance().buyItem(this.item.listType, this.item.index, 1);
	}
}
