/**
 * Keeps a menu screen and an item, and on run passes both to the screen's showEntry as entry 22.
 */
final class ViewShop22ItemAction implements Task {

	private GameMenuScreen game;
	private final ItemInfo item;

	ViewShop22ItemAction(GameMenuScreen screen, ItemInfo itemInfo) {
		game = screen;
		item = itemInfo;
	}

	public final void run() {
		game.showEntry(22, item);
	}
}
