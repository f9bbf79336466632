final class SellOneItemAction implements Task {

	SellOneItemAction(SellAction sell) {
	}

	/**
	 * Calls sellItem for cursorPos with 1, where SellAllAction passes the item's quantity.
	 */
	public final void run() {
		GameService.getInstance().sellItem(GameMenuScreen.cursorPos, 1);
	}
}
