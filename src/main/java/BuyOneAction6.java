/**
 * Task that buys one unit of the stored item via the game service, passing its list type and
 * index.
 */
final class BuyOneAction6 implements Task {

	private final ItemInfo item;

	BuyOneAction6(ShopMenuAction5 menu, ItemInfo itemInfo) {
		item = itemInfo;
	}

	public final void run() {
		GameService.getInstance().buyItem(item.listType, item.index, 1);
	}
}
