/**
 * Task that asks the server to revive the player where they fell. The argument is unused.
 */
final class QuitAction implements Task {

	QuitAction(final MainMenuAction mainMenuAction) {
	}

	public final void run() {
		GameService.getInstance().reviveInPlace();
	}
}
