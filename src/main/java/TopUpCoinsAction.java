final class TopUpCoinsAction implements Task {

	TopUpCoinsAction(final GameMenuScreen _menu) {
	}

	@Override
	public final void run() {
		// Only hides the menu; nothing is topped up here.
		GameView.hideMenu();
	}
}
