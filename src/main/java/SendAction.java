final class SendAction implements Task {

	SendAction(final GameMenuScreen _menu) {
	}

	@Override
	public final void run() {
		GameView.hideMenu();
		// Hides the menu, then sends the shared refineStones.
		GameService.getInstance().refineGems(GameMenuScreen.refineStones);
	}
}
