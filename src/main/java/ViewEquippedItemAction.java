/**
 * Keeps a menu screen and an item, and on run passes both to the screen's showEntry as entry 5.
 */
final class ViewEquippedItemAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	ViewEquippedItemAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(5, item);
	}
}
