/**
 * Shows the login menu, closing the dialog first only when disconnected.
 */
final class OpenLoginMenuAction implements Task {

	OpenLoginMenuAction(AccountScreen screen) {
	}

	public final void run() {
		if (!NetworkClient.getInstance().connected) {
			GameView.closeDialog();
		}
		GameView.showLoginMenu();
	}
}
