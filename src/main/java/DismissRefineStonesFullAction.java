/**
 * Close action for the full refine-stone message: closes the dialog, nulls the owner's center and
 * left soft keys, then rebuilds them through refreshSoftKeys.
 */
final class DismissRefineStonesFullAction implements Task {

	private ChooseSlotAction action;

	DismissRefineStonesFullAction(ChooseSlotAction action) {
		this.action = action;
	}

	public final void run() {
		GameView.closeDialog();
		this.action.owner.centerSoftKey = null;
		this.action.owner.leftSoftKey = null;
		this.action.owner.refreshSoftKeys();
	}
}
