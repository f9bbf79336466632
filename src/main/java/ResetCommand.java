/**
 * Clears held keys, then closes the menu of the panel's game.
 */
final class ResetCommand implements Task {
	
	private ClaimItemAction panel;

	ResetCommand(ClaimItemAction panel) {
		this.panel = panel;
	}

	public final void run() {
		GameView.clearHeldKeys();
		panel.game.closeMenu();
	}
	
}
