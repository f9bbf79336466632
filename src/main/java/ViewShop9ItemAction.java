/**
 * Keeps a menu screen and an item, and on run passes both to the screen's showEntry as entry 9.
 */
final class ViewShop9ItemAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	ViewShop9ItemAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(9, item);
	}
}
