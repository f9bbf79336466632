/**
 * Keeps a menu screen and an item, and on run passes both to the screen's showEntry as entry 23.
 */
final class ViewShop23ItemAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	ViewShop23ItemAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(23, item);
	}
}
