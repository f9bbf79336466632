/**
 * Close action for the trade-full message: closes the dialog, nulls the owner's center and left
 * soft keys, then rebuilds them with refreshSoftKeys.
 */
final class DismissTradeFullAction implements Task {

	private ChooseTradeItemAction action;

	DismissTradeFullAction(ChooseTradeItemAction action) {
		this.action = action;
	}

	public final void run() {
		GameView.closeDialog();
		this.action.owner.centerSoftKey = null;
		this.action.owner.leftSoftKey = null;
		this.action.owner.refreshSoftKeys();
	}
}
