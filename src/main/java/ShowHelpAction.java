/**
 * Task that asks the audio manager to show help. The argument is unused.
 */
final class ShowHelpAction implements Task {

	ShowHelpAction(final MainMenuAction mainMenuAction) {
	}

	public final void run() {
		AudioManager.getInstance().showHelp();
	}
}
