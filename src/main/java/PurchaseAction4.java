/**
 * Opens the buy-many quantity prompt for the item on the shop menu task's owning screen.
 */
final class PurchaseAction4 implements Task {

	private ShopMenuAction3 owner;
	private final ItemInfo item;

	PurchaseAction4(ShopMenuAction3 menu, ItemInfo itemInfo) {
		owner = menu;
		item = itemInfo;
	}

	public final void run() {
		owner.owner.showBuyManyPrompt(item);
	}
}
