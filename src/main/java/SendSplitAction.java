final class SendSplitAction implements Task {

	SendSplitAction(final GameMenuScreen _menu) {
	}

	@Override
	public final void run() {
		// Hides the menu first, then sends the static splitItem.
		GameView.hideMenu();
		GameService.getInstance().splitItem(GameMenuScreen.splitItem);
	}
}
