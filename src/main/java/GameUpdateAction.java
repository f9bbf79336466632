/**
 * Task that resets the game menu's state each time it runs.
 */
final class GameUpdateAction implements Task {

	private GameMenuScreen gameMenuScreen;

	GameUpdateAction(final GameMenuScreen gameMenuScreen) {
		this.gameMenuScreen = gameMenuScreen;
	}

	public final void run() {
		this.gameMenuScreen.resetState();
	}
}
