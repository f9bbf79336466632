/**
 * Close-button task that dismisses the current dialog, then closes the claim action's game menu.
 */
final class ConfirmCloseAction2 implements Task {

	private ClaimItemAction owner;

	ConfirmCloseAction2(ClaimItemAction action) {
		owner = action;
	}

	public final void run() {
		GameView.closeDialog();
		owner.game.closeMenu();
	}
}
