/**
 * Dismisses the current dialog and then closes the game menu held by the claim action.
 */
final class ConfirmCloseAction3 implements Task {

	private ClaimItemAction owner;

	ConfirmCloseAction3(ClaimItemAction action) {
		owner = action;
	}

	public final void run() {
		GameView.closeDialog();
		owner.game.closeMenu();
	}
}
