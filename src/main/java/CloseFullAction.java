/**
 * Closes the "gems full" message of the upgrade panel and rebuilds its soft keys.
 */
final class CloseFullAction implements Task {
	private ClaimItemAction owner;

	CloseFullAction(ClaimItemAction action) {
		owner = action;
	}

	public final void run() {
		GameView.closeDialog();
		owner.game.closeMenu();
	}
}
