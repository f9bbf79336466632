final class AddOneAction implements Task {

	private AddMenuAction menu;

	AddOneAction(final AddMenuAction _menu) {
		this.menu = _menu;
	}

	@Override
	public final void run() {
		// Adds one point at index pointsRow - 1 (pointsRow 1 gives 0), then rebuilds the buttons.
		GameService.getInstance().addStatPoints(GameMenuScreen.pointsRow - 1, 1);
		this.menu.game.buildMenuButtons();
	}
}
