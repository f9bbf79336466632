/**
 * Task that only hides the game menu and ignores the screen it is given.
 */
final class OptionsAction implements Task {

	OptionsAction(final GameMenuScreen _menu) {
	}

	@Override
	public final void run() {
		GameView.hideMenu();
	}
}
