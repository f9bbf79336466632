/**
 * Task that opens entry 28 of its screen for the item it was built with.
 */
final class OpenInfoAction implements Task {

	private GameMenuScreen game;
	private final ItemInfo item;

	OpenInfoAction(final GameMenuScreen _menu, final ItemInfo _item) {
		this.game = _menu;
		this.item = _item;
	}

	@Override
	public final void run() {
		this.game.showEntry(28, this.item);
	}
}
