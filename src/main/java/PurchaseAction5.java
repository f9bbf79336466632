/**
 * Shows the owning screen's buy-many prompt for the stored item, going through the shop menu task.
 */
final class PurchaseAction5 implements Task {

	private ShopMenuAction4 owner;
	private final ItemInfo item;

	PurchaseAction5(ShopMenuAction4 menu, ItemInfo itemInfo) {
		owner = menu;
		item = itemInfo;
	}

	public final void run() {
		owner.owner.showBuyManyPrompt(item);
	}
}
