final class SubmitPairAction implements Task {

	SubmitPairAction(final GameMenuScreen _menu) {
	}

	@Override
	public final void run() {
		GameView.hideMenu();
		// Sends the static upgradeItem together with the shared upgradeStones array.
		GameService.getInstance().upgradeItem(GameMenuScreen.upgradeItem, GameMenuScreen.upgradeStones);
	}
}
