final class ChooseSplitItemAction implements Task {

	final GameMenuScreen owner;

	ChooseSplitItemAction(GameMenuScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// Only items passing isEquipment are accepted. Any other item gets a message and the bag
		// is unchanged.
		if (GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos].isEquipment()) {
			if (GameMenuScreen.splitItem == null) {
				GameMenuScreen.splitItem = GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos];
				GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos] = null;
			}
			else {
				// Swap: the previous active entry goes back to the bag at its own index, and
				// the picked item takes its place.
				ItemInfo temp = GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos];
				GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos] = null;
				GameCharacter.getPlayer().bag[GameMenuScreen.splitItem.index] = GameMenuScreen.splitItem;
				GameMenuScreen.splitItem = temp;
			}
			
			if (GameMenuScreen.splitItem != null) {
				// Sums the first upgrade values of the table for the item's category. An item in
				// none of the three categories gives 0 and an empty list.
				int points = 0;
				if (GameMenuScreen.splitItem.isEvenCategory()) {
					for (int i = 0; i < GameMenuScreen.splitItem.upgrade; i++) {
						points += GameMenuScreen.evenCategoryPoints[i];
					}
				}
				else if (GameMenuScreen.splitItem.isOddCategory()) {
					for (int i = 0; i < GameMenuScreen.splitItem.upgrade; i++) {
						points += GameMenuScreen.oddCategoryPoints[i];
					}
				}
				else if (GameMenuScreen.splitItem.isCategoryOne()) {
					for (int i = 0; i < GameMenuScreen.splitItem.upgrade; i++) {
						points += GameMenuScreen.categoryOnePoints[i];
					}
				}
				
				points /= 2;
				int index = 0;
				GameMenuScreen.splitStones = new ItemInfo[24];
				
				// split half of the points into items, largest weights first
				for (int i = GameMenuScreen.itemWeights.length - 1; i >= 0; i--) {
					// For example, weights 1, 5 and 10 with 27 points give 13, which splits into
					// 10, 1, 1, 1.
					while (points >= GameMenuScreen.itemWeights[i]) {
						GameMenuScreen.splitStones[index] = new ItemInfo();
						GameMenuScreen.splitStones[index].listType = 3;
						GameMenuScreen.splitStones[index].template = ItemTemplates.get((short) i);
						// Every generated item copies the active entry's bound flag and gets
						// expireTime -1.
						GameMenuScreen.splitStones[index].bound = GameMenuScreen.splitItem.bound;
						GameMenuScreen.splitStones[index].expireTime = -1;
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
			GameView.messageDialog.show(GameStrings.splitSelectMsg, null, new MenuItem("\u0110\u00f3ng", new DismissSplitSelectAction(this)), null);
			GameView.activeDialog = GameView.messageDialog;
		}
	}
}
