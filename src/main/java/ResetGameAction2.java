final class ResetGameAction2 implements Task {

	private GameMenuScreen game;

	ResetGameAction2(GameMenuScreen screen) {
		game = screen;
	}

	public final void run() {
		GameMenuScreen.currentTab = 0;
		GameMenuScreen.pendingSell = false;
		game.leftSoftKey = game.focusButton;
		game.rightSoftKey = game.currentButton;
		game.centerSoftKey = null;
		System.gc();
		game.buildMainMenu();
	}
}
