/**
 * Opens the owning screen's buy-many prompt for the item, reached through the buy menu task's
 * owner.
 */
final class PurchaseAction implements Task {

	private BuyMenuAction5 owner;
	private final ItemInfo item;

	PurchaseAction(BuyMenuAction5 menu, ItemInfo itemInfo) {
		owner = menu;
		item = itemInfo;
	}

	public final void run() {
		owner.owner.showBuyManyPrompt(item);
	}
}
