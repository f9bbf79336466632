/**
 * Asks the buy menu task's host screen to show its buy-many prompt for the stored item.
 */
final class PurchaseAction3 implements Task {

	private BuyMenuAction7 owner;
	private final ItemInfo item;

	PurchaseAction3(BuyMenuAction7 menu, ItemInfo itemInfo) {
		owner = menu;
		item = itemInfo;
	}

	public final void run() {
		owner.host.showBuyManyPrompt(item);
	}
}
