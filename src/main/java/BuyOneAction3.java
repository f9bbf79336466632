/**
 * When run, requests a purchase of a single unit of the stored item from the game service by list
 * type and index.
 */
final class BuyOneAction3 implements Task {

	private final ItemInfo item;

	BuyOneAction3(BuyMenuAction7 menu, ItemInfo itemInfo) {
		item = itemInfo;
	}

	public final void run() {
		GameService.getInstance().buyItem(item.listType, item.index, 1);
	}
}
