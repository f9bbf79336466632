final class ReconnectAction2 implements Task {

	ReconnectAction2(AccountScreen screen) {
	}

	public final void run() {
		if (!NetworkClient.getInstance().connected) {
			Display2.closeDialog();
		}
		Display2.showLoginMenu();
	}
}
