final class ConfirmCloseAction2 implements Task {

	private ClaimItemAction owner;

	ConfirmCloseAction2(ClaimItemAction action) {
		owner = action;
	}

	public final void run() {
		Display2.closeDialog();
		owner.game.closeMenu();
	}
}
