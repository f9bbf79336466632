/**
 * Task that resets the game menu screen's state when run.
 */
final class UpdateAction implements Task {

	private GameMenuScreen game;

	UpdateAction(GameMenuScreen screen) {
		game = screen;
	}

	public final void run() {
		game.resetState();
	}
}
