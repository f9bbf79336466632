/**
 * Menu task that opens the owning screen's buy-many quantity prompt for one shop item.
 */
final class BuyManyAction3 implements Task {

	private ShopMenuAction owner;
	private final ItemInfo item;

	BuyManyAction3(ShopMenuAction menu, ItemInfo itemInfo) {
		owner = menu;
		item = itemInfo;
	}

	public final void run() {
		owner.owner.showBuyManyPrompt(item);
	}
}
