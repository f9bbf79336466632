/**
 * Sends a one-unit purchase for the stored item to the game service, keyed by list type and index.
 */
final class BuyOneAction4 implements Task {

	private final ItemInfo item;

	BuyOneAction4(ShopMenuAction3 menu, ItemInfo itemInfo) {
		item = itemInfo;
	}

	public final void run() {
		GameService.getInstance().buyItem(item.listType, item.index, 1);
	}
}
