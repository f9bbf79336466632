final class BuyOneShop14Action implements Task {

	private final ItemInfo item;

	BuyOneShop14Action(BuyBag14Action action, ItemInfo item) {
		this.item = item;
	}

	/**
	 * Buys with the item's typeId and exp, and 1 as the last argument.
	 */
	public final void run() {
		AudioManager.getInstance().buyItem(this.item.typeId, this.item.exp, 1);
	}
}
