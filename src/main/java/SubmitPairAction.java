final class SubmitPairAction implements Task {

	SubmitPairAction(final GameMenuScreen _menu) {
	}

	@Override
	public final void run() {
		Display2.hideMenu();
		// Sends the static upgradeItem together with the shared upgradeStones array.
		AudioManager.getInstance().upgradeItem(GameMenuScreen.upgradeItem, GameMenuScreen.upgradeStones);
	}
}
