final class SendAction implements Task {

	SendAction(final GameMenuScreen _menu) {
	}

	@Override
	public final void run() {
		Display2.hideMenu();
		// Hides the menu, then sends the shared refineStones.
		AudioManager.getInstance().refineGems(GameMenuScreen.refineStones);
	}
}
