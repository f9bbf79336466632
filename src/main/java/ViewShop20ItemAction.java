/**
 * Keeps a menu screen and an item, and on run passes both to the screen's showEntry as entry 20.
 */
final class ViewShop20ItemAction implements Task {
	private GameMenuScreen owner;
	private final ItemInfo item;

	ViewShop20ItemAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(20, item);
	}
}
