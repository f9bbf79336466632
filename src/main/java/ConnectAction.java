final class ConnectAction implements Task {

	ConnectAction(AccountScreen screen) {
	}

	public final void run() {
		if (!NetworkClient.getInstance().connected) {
			Display2.showStatus("Đang kết nối");
			Display2.hideStatus();
			return;
		} else {
			Display2.showMainMenu();
			return;
		}
	}
}
