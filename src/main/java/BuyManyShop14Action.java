/**
 * Task that, when run, asks the owner of the stored shop action to show its buy-many prompt for
 * the held item.
 */
final class BuyManyShop14Action implements Task {

	private BuyMenuShop14Action action;
	private final ItemInfo item;

	BuyManyShop14Action(BuyMenuShop14Action action, ItemInfo item) {
		this.action = action;
		this.item = item;
	}

	public final void run() {
		this.action.owner.showBuyManyPrompt(this.item);
	}
}
