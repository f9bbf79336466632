/**
 * Keeps a menu screen and an item, and on run passes both to the screen's showEntry as entry 8.
 */
final class ViewShop8ItemAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	ViewShop8ItemAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(8, item);
	}
}
