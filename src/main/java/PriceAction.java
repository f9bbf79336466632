final class PriceAction implements Task {

	private final ItemInfo item;

	PriceAction(final GameMenuScreen _menu, final ItemInfo _item) {
		this.item = _item;
	}

	@Override
	public final void run() {
		// Requests the price by the captured item's exp value.
		AudioManager.getInstance().requestPrice(this.item.exp);
	}
}
