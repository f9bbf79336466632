final class PriceAction implements Task {

	private final ItemInfo item;

	PriceAction(final GameMenuScreen _menu, final ItemInfo _item) {
		this.item = _item;
	}

	@Override
	public final void run() {
		// Requests the item's info by its list type and index.
		GameService.getInstance().requestItemInfo(this.item.listType, this.item.index);
	}
}
