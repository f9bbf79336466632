/**
 * Task that asks the server to revive the player in the village. The argument is unused.
 */
final class ShowHelpAction implements Task {

	ShowHelpAction(final MainMenuAction mainMenuAction) {
	}

	public final void run() {
		GameService.getInstance().reviveInVillage();
	}
}
