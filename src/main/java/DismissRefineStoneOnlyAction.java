/**
 * Close action for the wrong-item message: closes the dialog and refreshes the owner's soft keys
 * without clearing them.
 */
final class DismissRefineStoneOnlyAction implements Task {

	private ChooseSlotAction action;

	DismissRefineStoneOnlyAction(ChooseSlotAction action) {
		this.action = action;
	}

	public final void run() {
		GameView.closeDialog();
		this.action.owner.refreshSoftKeys();
	}
}
