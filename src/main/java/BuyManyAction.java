/**
 * "Mua nhiều" entry of BuyMenuAction: opens the buy-many amount prompt for the item.
 */
final class BuyManyAction implements Task {
	private BuyMenuAction owner;
	private final ItemInfo item;

	BuyManyAction(BuyMenuAction menu, ItemInfo itemInfo) {
		owner = menu;
		item = itemInfo;
	}

	public final void run() {
		owner.game.showBuyManyPrompt(item);
	}
}
