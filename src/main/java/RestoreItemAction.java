/**
 * Puts the upgrade-slot item back into the bag at its own index, empties the slot, closes the menu
 * and zeroes lastAction; the slot must hold an item.
 */
final class RestoreItemAction implements Task {

	private GameMenuScreen owner;

	RestoreItemAction(GameMenuScreen screen) {
		owner = screen;
	}

	public final void run() {
		ItemInfo item = GameMenuScreen.upgradeItem;
		GameCharacter.getPlayer().bag[item.index] = item;
		GameMenuScreen.upgradeItem = null;
		owner.leftSoftKey = owner.centerSoftKey = null;
		owner.closeMenu();
		GameMenuScreen.lastAction = 0;
	}
}
