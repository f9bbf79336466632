/**
 * Reaches the screen through the shop menu task and opens its buy-many prompt for this item.
 */
final class PurchaseAction8 implements Task {

	private ShopMenuAction7 owner;
	private final ItemInfo item;

	PurchaseAction8(ShopMenuAction7 menu, ItemInfo itemInfo) {
		owner = menu;
		item = itemInfo;
	}

	public final void run() {
		owner.owner.showBuyManyPrompt(item);
	}
}
