final class ReloadSellAction implements Task {

	private AddMenuAction screen;

	ReloadSellAction(final AddMenuAction _s) {
		this.screen = _s;
	}

	@Override
	public final void run() {
		// Opens the stat-point prompt on the screen that owns this menu.
		this.screen.game.showStatPointsPrompt();
	}
}
