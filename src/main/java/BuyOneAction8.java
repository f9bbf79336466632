/**
 * When run, buys a quantity of one of the stored item through the game service by list type and
 * index.
 */
final class BuyOneAction8 implements Task {

	private final ItemInfo item;

	BuyOneAction8(ShopMenuAction7 menu, ItemInfo itemInfo) {
		item = itemInfo;
	}

	public final void run() {
		GameService.getInstance().buyItem(item.listType, item.index, 1);
	}
}
