/**
 * Task that only hides the game menu and ignores the screen it is given.
 */
final class ExitAction implements Task {

	ExitAction(final GameMenuScreen _menu) {
	}

	@Override
	public final void run() {
		GameView.hideMenu();
	}
}
