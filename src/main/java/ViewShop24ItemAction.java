/**
 * Keeps a menu screen and an item, and on run passes both to the screen's showEntry as entry 24.
 */
final class ViewShop24ItemAction implements Task {
	private GameMenuScreen owner;
	private final ItemInfo item;

	ViewShop24ItemAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(24, item);
	}
}
