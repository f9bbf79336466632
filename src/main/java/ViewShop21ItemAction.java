/**
 * Keeps a menu screen and an item, and on run passes both to the screen's showEntry as entry 21.
 */
final class ViewShop21ItemAction implements Task {
	private GameMenuScreen owner;
	private final ItemInfo item;

	ViewShop21ItemAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(21, item);
	}
}
