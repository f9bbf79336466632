final class ReconnectAction2 implements Task {

	ReconnectAction2(AccountScreen screen) {
	}

	public final void run() {
		if (!NetworkClient.getInstance().connected) {
			Display2.hideWaiting();
		}
		Display2.showMainMenu();
	}
}
