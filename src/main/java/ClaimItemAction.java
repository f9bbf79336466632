/**
 * Moves the bag item under the cursor into the upgrade screen's slots. Equipment with template
 * level 10 or more and an upgrade below its maximum goes into the single upgradeItem slot. An item
 * of template type 26 goes into the first empty entry of upgradeStones. Anything else, or a
 * rejected item, leaves the bag untouched and shows a message dialog whose Đóng button is a small
 * task that closes the dialog and the menu.
 */
final class ClaimItemAction implements Task {

	final GameMenuScreen game;

	ClaimItemAction(GameMenuScreen screen) {
		game = screen;
	}

	public final void run() {
		if (GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos].isEquipment()) {
			// Checked before the upgrade limit, so an item under level 10 always gets this message
			// even if it is also at its maximum upgrade.
			if (GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos].template.level < 10) {
				ConfirmCloseAction3 handler = new ConfirmCloseAction3(this);
				MenuItem button = new MenuItem("Đóng", handler);
				GameView.messageDialog.show(GameStrings.cannotUpgradeMsg, null, button, null);
				GameView.activeDialog = GameView.messageDialog;
				return;
			}
			if (GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos].upgrade >= GameCharacter
					.getPlayer().bag[GameMenuScreen.cursorPos].getMaxUpgrade()) {
				ConfirmCloseAction2 handler = new ConfirmCloseAction2(this);
				MenuItem button = new MenuItem("Đóng", handler);
				GameView.messageDialog.show(GameStrings.maxUpgradedMsg, null, button, null);
				GameView.activeDialog = GameView.messageDialog;
				return;
			}
			// With an empty slot the item simply leaves the bag; otherwise the two are swapped,
			// the held item returning to the bag position stored in its own index while the new
			// item takes the slot.
			if (GameMenuScreen.upgradeItem == null) {
				GameMenuScreen.upgradeItem = GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos];
				GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos] = null;
			} else {
				ItemInfo temp = GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos];
				GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos] = null;
				GameCharacter.getPlayer().bag[GameMenuScreen.upgradeItem.index] = GameMenuScreen.upgradeItem;
				GameMenuScreen.upgradeItem = temp;
			}
			// Reached only after a successful move: both soft keys are cleared and the menu is
			// closed.
			game.leftSoftKey = game.centerSoftKey = null;
			game.closeMenu();
		} else {
			if (GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos].template.type == 26) {
				// The first empty entry takes the item; if every entry is filled the loop finishes
				// without returning and the full message is shown instead.
				for (int i = 0; i < GameMenuScreen.upgradeStones.length; i++) {
					if (GameMenuScreen.upgradeStones[i] == null) {
						GameMenuScreen.upgradeStones[i] = GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos];
						GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos] = null;
						game.leftSoftKey = game.centerSoftKey = null;
						game.closeMenu();
						return;
					}
				}
				CloseFullAction handler0 = new CloseFullAction(this);
				MenuItem button = new MenuItem("Đóng", handler0);
				GameView.messageDialog.show(GameStrings.gemCountFullMsg, null, button, null);
				GameView.activeDialog = GameView.messageDialog;
				return;
			}
			// Neither equipment nor type 26: nothing is moved and the selection message is shown.
			ResetCommand handler = new ResetCommand(this);
			MenuItem button = new MenuItem("Đóng", handler);
			GameView.messageDialog.show(GameStrings.upgradeSelectMsg, null, button, null);
			GameView.activeDialog = GameView.messageDialog;
			return;
		}
	}
}
