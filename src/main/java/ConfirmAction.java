final class ConfirmAction implements Task {

	private GameMenuScreen owner;

	ConfirmAction(GameMenuScreen owner) {
		this.owner = owner;
	}

	/**
	 * Sends ownTradeItems and sets tradeStep to 1. ConfirmTradeAction sends the same slots and sets 2.
	 */
	public final void run() {
		GameService.getInstance().sendItems(GameMenuScreen.ownTradeItems);
		this.owner.tradeStep = 1;
	}
}
