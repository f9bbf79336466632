final class ReconnectAction2 implements Task {

	ReconnectAction2(AccountScreen screen) {
	}

	public final void run() {
		if (!NetworkClient.getInstance().connected) {
			GameView.closeDialog();
		}
		GameView.showLoginMenu();
	}
}
