final class SellAllAction implements Task {

	SellAllAction(SellAction sell) {
	}

	/**
	 * Calls sellItem for cursorPos with the bag item's quantity, where SellOneItemAction passes 1.
	 */
	public final void run() {
		GameService.getInstance().sellItem(GameMenuScreen.cursorPos, GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos].quantity);
	}
}
