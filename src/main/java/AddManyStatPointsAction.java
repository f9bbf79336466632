final class AddManyStatPointsAction implements Task {

	private AddMenuAction menu;

	AddManyStatPointsAction(final AddMenuAction _menu) {
		this.menu = _menu;
	}

	@Override
	public final void run() {
		// This is AddMenuAction's second entry; it opens the stat-point prompt.
		this.menu.game.showStatPointsPrompt();
	}
}
