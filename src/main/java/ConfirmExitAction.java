final class ConfirmExitAction implements Task {

	ConfirmExitAction(AccountScreen menu) {
	}

	public final void run() {
		Display2.showConfirm("Bạn có muốn thoát không?", new ExitGameAction(this));
	}
}
