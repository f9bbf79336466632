/**
 * Runs the quantity prompt for the stored item on the screen that owns the shop menu task.
 */
final class PurchaseAction2 implements Task {

	private ShopMenuAction2 owner;
	private final ItemInfo item;

	PurchaseAction2(ShopMenuAction2 menu, ItemInfo itemInfo) {
		owner = menu;
		item = itemInfo;
	}

	public final void run() {
		owner.owner.showBuyManyPrompt(item);
	}
}
