/**
 * Buys one unit of the item through the game service, identified by the item's list type and
 * index.
 */
final class BuyOneAction2 implements Task {

	private final ItemInfo item;

	BuyOneAction2(ShopMenuAction2 menu, ItemInfo itemInfo) {
		item = itemInfo;
	}

	public final void run() {
		GameService.getInstance().buyItem(item.listType, item.index, 1);
	}
}
