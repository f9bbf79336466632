/**
 * When offline, shows a connecting status, starts a server connection and closes the dialog; when
 * connected, opens the login menu.
 */
final class ConnectAction implements Task {

	ConnectAction(AccountScreen screen) {
	}

	public final void run() {
		if (!NetworkClient.getInstance().connected) {
			GameView.showStatus("Đang kết nối");
			NetworkManager.getInstance().connect();
			GameView.closeDialog();
			return;
		} else {
			GameView.showLoginMenu();
			return;
		}
	}
}
