final class TakeOutAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	TakeOutAction(GameMenuScreen owner, ItemInfo item) {
		this.owner = owner;
		this.item = item;
	}

	public final void run() {
		// Returns item from refineStones to its bag index item.index. Resets lastAction to 0 after the
		// soft keys are rebuilt.
		GameMenuScreen.refineStones[GameMenuScreen.cursorPos] = null;
		GameCharacter.getPlayer().bag[this.item.index] = this.item;
		this.owner.centerSoftKey = null;
		this.owner.leftSoftKey = null;
		this.owner.refreshSoftKeys();
		GameMenuScreen.lastAction = 0;
	}
}
