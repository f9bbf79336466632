/**
 * Requests one unit of the stored item from the game service, identified by the item's list type
 * and index.
 */
final class BuyOneAction7 implements Task {

	private final ItemInfo item;

	BuyOneAction7(ShopMenuAction6 menu, ItemInfo itemInfo) {
		item = itemInfo;
	}

	public final void run() {
		GameService.getInstance().buyItem(item.listType, item.index, 1);
	}
}
