/**
 * Clears GameMenuScreen's busy and cloneOnUpgrade flags, then closes the owner's menu and sets a
 * new right soft key if any panel is open, or resets the owner otherwise.
 */
final class CloseCommand implements Task {
	
	final GameMenuScreen owner;

	CloseCommand(GameMenuScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		GameMenuScreen.busy = false;
		GameMenuScreen.cloneOnUpgrade = false;
		if(GameMenuScreen.isAnyPanelOpen()) {
			owner.closeMenu();
			owner.rightSoftKey = new MenuItem("Đóng", new ReloadScreenAction(this));
		} else {
			owner.resetState();
		}
	}
	
}
