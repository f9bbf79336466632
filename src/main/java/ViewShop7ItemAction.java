/**
 * Keeps a menu screen and an item, and on run passes both to the screen's showEntry as entry 7.
 */
final class ViewShop7ItemAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	ViewShop7ItemAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(7, item);
	}
}
