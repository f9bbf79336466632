/**
 * Closes the active dialog, then nulls the center and left soft keys of the claim action's game
 * screen and rebuilds them with refreshSoftKeys.
 */
final class ClaimCloseAction implements Task {

	private ClaimItemAction action;

	ClaimCloseAction(ClaimItemAction action) {
		this.action = action;
	}

	public final void run() {
		GameView.closeDialog();
		this.action.game.centerSoftKey = null;
		this.action.game.leftSoftKey = null;
		this.action.game.refreshSoftKeys();
	}
}
