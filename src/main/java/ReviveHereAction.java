/**
 * Task that asks the server to revive the player where they fell. The argument is unused.
 */
final class ReviveHereAction implements Task {

	ReviveHereAction(final DeathMenuAction mainMenuAction) {
	}

	public final void run() {
		GameService.getInstance().reviveInPlace();
	}
}
