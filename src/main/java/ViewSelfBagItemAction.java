/**
 * Shows the player's bag item at the shared cursor as list 3, reading the cursor at run time.
 */
final class ViewSelfBagItemAction implements Task {

	private GameMenuScreen game;

	ViewSelfBagItemAction(final GameMenuScreen _menu) {
		this.game = _menu;
	}

	@Override
	public final void run() {
		this.game.showEntry(3, GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos]);
	}
}
