final class BuyOneAction implements Task {

	private final ItemInfo item;

	BuyOneAction(ShopMenuAction menu, ItemInfo itemInfo) {
		item = itemInfo;
	}

	/** From the buy menus that are not a ShopMenuAction (BuyMenuAction, BuyMenuAction3, BuyMenuAction5). */
	BuyOneAction(Task menu, ItemInfo itemInfo) {
		item = itemInfo;
	}

	public final void run() {
		AudioManager.getInstance().buyItem(item.typeId, item.exp, 1);
	}
}
