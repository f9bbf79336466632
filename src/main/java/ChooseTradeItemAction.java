final class ChooseTradeItemAction implements Task {

	final GameMenuScreen owner;

	ChooseTradeItemAction(GameMenuScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// The bag cell at cursorPos must be non-null here. Bound items are refused with a message
		// and nothing moves.
		if (GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos].bound) {
			GameView.messageDialog.show(GameStrings.onlyUnlockedItemMsg, null, new MenuItem("\u0110\u00f3ng", new ShowListAction(this)), null);
			GameView.activeDialog = GameView.messageDialog;
		}
		else {
			// Moves the item into the first empty ownTradeItems cell and frees its bag cell. If every
			// cell is taken, only the full message is shown.
			for (int i = 0; i < GameMenuScreen.ownTradeItems.length; i++) {
				if (GameMenuScreen.ownTradeItems[i] == null) {
					GameMenuScreen.ownTradeItems[i] = GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos];
					GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos] = null;
					this.owner.centerSoftKey = null;
					this.owner.leftSoftKey = null;
					this.owner.refreshSoftKeys();
					return;
				}
			}
			
			GameView.messageDialog.show(GameStrings.tradeFullMsg, null, new MenuItem("\u0110\u00f3ng", new DismissTradeFullAction(this)), null);
			GameView.activeDialog = GameView.messageDialog;
		}
	}
}
