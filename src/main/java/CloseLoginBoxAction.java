/**
 * Only closes the current dialog; the login screen argument is ignored.
 */
final class CloseLoginBoxAction implements Task {

	CloseLoginBoxAction(AccountScreen screen) {
	}

	public final void run() {
		GameView.closeDialog();
	}
}
