final class ShowMenuAction implements Task {

	ShowMenuAction(AccountScreen screen) {
	}

	public final void run() {
		GameView.closeDialog();
	}
}
