final class AddOneSellAction implements Task {

	private AddItemMenuAction screen;

	AddOneSellAction(final AddItemMenuAction _s) {
		this.screen = _s;
	}

	@Override
	public final void run() {
		// Adds one point at index focusArea - 1, then rebuilds the owner's buttons.
		AudioManager.getInstance().addStatPoints(GameMenuScreen.focusArea - 1, 1);
		this.screen.owner.buildMenuButtons();
	}
}
