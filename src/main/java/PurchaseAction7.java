/**
 * Calls the owning screen's buy-many prompt for the stored item via the shop menu task's owner.
 */
final class PurchaseAction7 implements Task {

	private ShopMenuAction6 owner;
	private final ItemInfo item;

	PurchaseAction7(ShopMenuAction6 menu, ItemInfo itemInfo) {
		owner = menu;
		item = itemInfo;
	}

	public final void run() {
		owner.owner.showBuyManyPrompt(item);
	}
}
