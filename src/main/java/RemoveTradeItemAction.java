final class RemoveTradeItemAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	RemoveTradeItemAction(GameMenuScreen owner, ItemInfo item) {
		this.owner = owner;
		this.item = item;
	}

	public final void run() {
		// Empties the ownTradeItems cell under cursorPos and returns item to the bag at item.index. So index
		// must hold the item's bag index.
		GameMenuScreen.ownTradeItems[GameMenuScreen.cursorPos] = null;
		GameCharacter.getPlayer().bag[this.item.index] = this.item;
		this.owner.centerSoftKey = null;
		this.owner.leftSoftKey = null;
		this.owner.refreshSoftKeys();
	}
}
