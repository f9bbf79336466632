/**
 * Task that opens entry 4 of its screen for the item it was built with.
 */
final class OpenDetailAction implements Task {

	private GameMenuScreen game;
	private final ItemInfo item;

	OpenDetailAction(final GameMenuScreen _menu, final ItemInfo _item) {
		this.game = _menu;
		this.item = _item;
	}

	@Override
	public final void run() {
		this.game.showEntry(4, this.item);
	}
}
