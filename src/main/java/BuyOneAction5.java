/**
 * Runs a single-unit buy of the stored item through the game service, by its list type and index.
 */
final class BuyOneAction5 implements Task {

	private final ItemInfo item;

	BuyOneAction5(ShopMenuAction4 menu, ItemInfo itemInfo) {
		item = itemInfo;
	}

	public final void run() {
		GameService.getInstance().buyItem(item.listType, item.index, 1);
	}
}
