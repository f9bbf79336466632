/**
 * Closes the popup, then rebuilds the soft keys without clearing them first.
 */
final class cloneOnUpgrade implements Task {

	private ChooseAltAction action;

	cloneOnUpgrade(ChooseAltAction action) {
		this.action = action;
	}

	public final void run() {
		Display2.closeDialog();
		this.action.owner.refreshSoftKeys();
	}
}
