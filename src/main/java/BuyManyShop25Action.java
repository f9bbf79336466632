/**
 * Buy-many entry of BuyMenuAction3's menu: opens the owning screen's amount prompt, whose OK buys
 * that many of the item.
 */
final class BuyManyShop25Action implements Task {

	private BuyMenuAction3 owner;
	private final ItemInfo item;

	BuyManyShop25Action(final BuyMenuAction3 _owner, final ItemInfo _item) {
		this.owner = _owner;
		this.item = _item;
	}

	@Override
	public final void run() {
		this.owner.owner.showBuyManyPrompt(this.item);
	}
}
