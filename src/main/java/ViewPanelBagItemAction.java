/**
 * Keeps a menu screen and an item, and on run passes both to the screen's showEntry as entry 3.
 */
final class ViewPanelBagItemAction implements Task {
	private GameMenuScreen owner;
	private final ItemInfo item;

	ViewPanelBagItemAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		owner.showEntry(3, item);
	}
}
