final class SellManyAction implements Task {

	private SellAction action;

	SellManyAction(SellAction action) {
		this.action = action;
	}

	/**
	 * Opens the sell-many prompt for the bag item under cursorPos at run time.
	 */
	public final void run() {
		this.action.owner.showSellManyPrompt(GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos]);
	}
}
