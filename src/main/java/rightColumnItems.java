/**
 * Closes the popup and clears the center and left soft keys before refreshSoftKeys rebuilds them.
 */
final class rightColumnItems implements Task {

	private ChooseCaAction action;

	rightColumnItems(ChooseCaAction action) {
		this.action = action;
	}

	public final void run() {
		Display2.closeDialog();
		ChooseCaAction value = this.action;
		GameScreen value1 = value.owner;
		value = this.action;
		value.owner.centerSoftKey = null;
		value1.leftSoftKey = null;
		value = this.action;
		value.owner.refreshSoftKeys();
	}
}
