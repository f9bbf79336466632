final class ClaimCloseAction implements Task {

	private ClaimItemAction action;

	ClaimCloseAction(ClaimItemAction action) {
		this.action = action;
	}

	/**
	 * Closes the popup and clears the center and left soft keys before refreshSoftKeys rebuilds
	 * them.
	 */
	public final void run() {
		Display2.closeDialog();
		ClaimItemAction value = this.action;
		GameScreen value1 = value.game;
		value = this.action;
		value.game.centerSoftKey = null;
		value1.leftSoftKey = null;
		value = this.action;
		value.game.refreshSoftKeys();
	}
}
