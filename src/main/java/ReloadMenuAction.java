final class ReloadMenuAction implements Task {

	private AddMenuAction menu;

	ReloadMenuAction(final AddMenuAction _menu) {
		this.menu = _menu;
	}

	@Override
	public final void run() {
		// This is AddMenuAction's second entry; it opens the game's close menu.
		this.menu.game.showStatPointsPrompt();
	}
}
