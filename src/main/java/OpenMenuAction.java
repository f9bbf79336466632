/**
 * Task that opens the game menu. The map screen argument is not kept.
 */
final class OpenMenuAction implements Task {

	OpenMenuAction(final MapScreen mapScreen) {
	}

	public final void run() {
		GameMenuScreen.getInstance().show();
	}
}
