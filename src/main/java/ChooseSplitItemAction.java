final class ChooseSplitItemAction implements Task {

	final GameMenuScreen owner;

	ChooseSplitItemAction(GameMenuScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// Only items passing isLevelValid are accepted. Any other item gets a message and the bag
		// is unchanged.
		if (GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos].isLevelValid()) {
			if (GameMenuScreen.activeEntry == null) {
				GameMenuScreen.activeEntry = GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos];
				GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos] = null;
			}
			else {
				// Swap: the previous active entry goes back to the bag at its own exp index, and
				// the picked item takes its place.
				ItemInfo temp = GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos];
				GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos] = null;
				GameCharacter.getPlayer().bag[GameMenuScreen.activeEntry.exp] = GameMenuScreen.activeEntry;
				GameMenuScreen.activeEntry = temp;
			}
			
			if (GameMenuScreen.activeEntry != null) {
				// Sums the first slotType values of the table for the item's category. An item in
				// none of the three categories gives 0 and an empty list.
				int points = 0;
				if (GameMenuScreen.activeEntry.isEvenCategory()) {
					for (int i = 0; i < GameMenuScreen.activeEntry.slotType; i++) {
						points += GameMenuScreen.totalA[i];
					}
				}
				else if (GameMenuScreen.activeEntry.isOddCategory()) {
					for (int i = 0; i < GameMenuScreen.activeEntry.slotType; i++) {
						points += GameMenuScreen.totalB[i];
					}
				}
				else if (GameMenuScreen.activeEntry.isCategoryOne()) {
					for (int i = 0; i < GameMenuScreen.activeEntry.slotType; i++) {
						points += GameMenuScreen.scratchArray[i];
					}
				}
				
				points /= 2;
				int index = 0;
				GameMenuScreen.entryList = new ItemInfo[24];
				
				// split half of the points into items, largest weights first
				for (int i = GameMenuScreen.itemWeights.length - 1; i >= 0; i--) {
					// For example, weights 1, 5 and 10 with 27 points give 13, which splits into
					// 10, 1, 1, 1.
					while (points >= GameMenuScreen.itemWeights[i]) {
						GameMenuScreen.entryList[index] = new ItemInfo();
						GameMenuScreen.entryList[index].typeId = 3;
						GameMenuScreen.entryList[index].template = ItemTemplates.get((short) i);
						// Every generated item copies the active entry's bound flag and gets
						// expireTime -1.
						GameMenuScreen.entryList[index].bound = GameMenuScreen.activeEntry.bound;
						GameMenuScreen.entryList[index].expireTime = -1;
						points -= GameMenuScreen.itemWeights[i];
						index++;
					}
				}
			}
			// Soft keys are reset whenever a valid item was picked.
			this.owner.centerSoftKey = null;
			this.owner.leftSoftKey = null;
			this.owner.refreshSoftKeys();
		}
		else {
			Display2.messageDialog.show(GameStrings.splitSelectMsg, null, new Dialog2("\u0110\u00f3ng", new DismissSplitSelectAction(this)), null);
			Display2.activeDialog = Display2.messageDialog;
		}
	}
}
