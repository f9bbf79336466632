/**
 * Moves the bag item under cursorPos into the first null cell of refineStones and empties that bag
 * cell, then clears the owner's center and left soft keys so refreshSoftKeys rebuilds them. If no
 * cell is free, gemCountFullMsg is shown, and its close key runs DismissRefineStonesFullAction. A
 * wrong item type gets gemRefineItemMsg with DismissRefineStoneOnlyAction. Each dialog is made
 * active right after show.
 */
final class ChooseSlotAction implements Task {

	final GameMenuScreen owner;

	ChooseSlotAction(GameMenuScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// Only template type 26 may enter refineStones. Any other type gets a message, and closing it
		// keeps the current soft keys.
		if (GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos].template.type == 26) {
			for (int i = 0; i < GameMenuScreen.refineStones.length; i++) {
				if (GameMenuScreen.refineStones[i] == null) {
					GameMenuScreen.refineStones[i] = GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos];
					GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos] = null;
					this.owner.centerSoftKey = null;
					this.owner.leftSoftKey = null;
					this.owner.refreshSoftKeys();
					return;
				}
			}
			
			GameView.messageDialog.show(GameStrings.gemCountFullMsg, null, new MenuItem("\u0110\u00f3ng", new DismissRefineStonesFullAction(this)), null);
			GameView.activeDialog = GameView.messageDialog;
		}
		else {
			GameView.messageDialog.show(GameStrings.gemRefineItemMsg, null, new MenuItem("\u0110\u00f3ng", new DismissRefineStoneOnlyAction(this)), null);
			GameView.activeDialog = GameView.messageDialog;
		}
	}
}
