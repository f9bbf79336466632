final class ConnectAction implements Task {

	ConnectAction(AccountScreen screen) {
	}

	public final void run() {
		if (!NetworkClient.getInstance().connected) {
			Display2.showStatus("Đang kết nối");
			NetworkManager.getInstance().connect();
			Display2.closeDialog();
			return;
		} else {
			Display2.showLoginMenu();
			return;
		}
	}
}
