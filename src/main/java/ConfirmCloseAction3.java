final class ConfirmCloseAction3 implements Task {

	private ClaimItemAction owner;

	ConfirmCloseAction3(ClaimItemAction action) {
		owner = action;
	}

	public final void run() {
		Display2.closeDialog();
		owner.game.closeMenu();
	}
}
