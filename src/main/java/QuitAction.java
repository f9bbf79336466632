/**
 * Task that asks the audio manager to quit. The argument is unused.
 */
final class QuitAction implements Task {

	QuitAction(final MainMenuAction mainMenuAction) {
	}

	public final void run() {
		AudioManager.getInstance().quit();
	}
}
