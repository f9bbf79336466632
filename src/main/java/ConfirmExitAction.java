/**
 * Asks the player to confirm quitting; confirming runs the exit task.
 */
final class ConfirmExitAction implements Task {

	ConfirmExitAction(AccountScreen menu) {
	}

	public final void run() {
		GameView.showConfirm("Bạn có muốn thoát không?", new ExitGameAction(this));
	}
}
