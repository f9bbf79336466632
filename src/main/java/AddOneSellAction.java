final class AddOneSellAction implements Task {

	private AddMenuAction screen;

	AddOneSellAction(final AddMenuAction _s) {
		this.screen = _s;
	}

	@Override
	public final void run() {
		// Adds one point at index pointsRow - 1, then rebuilds the owner's buttons.
		GameService.getInstance().addStatPoints(GameMenuScreen.pointsRow - 1, 1);
		this.screen.game.buildMenuButtons();
	}
}
