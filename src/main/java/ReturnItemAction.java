/**
 * Empties the upgrade-stone entry at the cursor and returns the given item to its bag index, then
 * clears the soft keys, closes the menu and zeroes lastAction.
 */
final class ReturnItemAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	ReturnItemAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		GameMenuScreen.upgradeStones[GameMenuScreen.cursorPos] = null;
		GameCharacter.getPlayer().bag[item.index] = item;
		owner.leftSoftKey = owner.centerSoftKey = null;
		owner.closeMenu();
		GameMenuScreen.lastAction = 0;
	}
}
