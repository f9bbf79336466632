final class ShopAction implements Task {

	ShopAction(final GameMenuScreen _menu) {
	}

	@Override
	public final void run() {
		// Only hides the menu; no shop state is touched here.
		GameView.hideMenu();
	}
}
