/**
 * Close action for the split-select message: closes the dialog and calls refreshSoftKeys, keeping
 * the current center and left keys.
 */
final class DismissSplitSelectAction implements Task {

	private ChooseSplitItemAction action;

	DismissSplitSelectAction(ChooseSplitItemAction action) {
		this.action = action;
	}

	public final void run() {
		GameView.closeDialog();
		this.action.owner.refreshSoftKeys();
	}
}
