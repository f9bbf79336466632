/**
 * When run, opens the buy-many prompt for the stored item on the shop menu task's owner screen.
 */
final class PurchaseAction6 implements Task {

	private ShopMenuAction5 owner;
	private final ItemInfo item;

	PurchaseAction6(ShopMenuAction5 menu, ItemInfo itemInfo) {
		owner = menu;
		item = itemInfo;
	}

	public final void run() {
		owner.owner.showBuyManyPrompt(item);
	}
}
