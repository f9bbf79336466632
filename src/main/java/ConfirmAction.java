final class ConfirmAction implements Task {

	private GameMenuScreen owner;

	ConfirmAction(GameMenuScreen owner) {
		this.owner = owner;
	}

	/**
	 * Sends slotsH and sets touchIndex to 1. ConfirmTakeAction sends the same slots and sets 2.
	 */
	public final void run() {
		AudioManager.getInstance().sendItems(GameMenuScreen.slotsH);
		this.owner.touchIndex = 1;
	}
}
