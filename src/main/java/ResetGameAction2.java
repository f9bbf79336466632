/**
 * Returns the game menu screen to tab 0 with the self panel closed, restores the menu and chat
 * soft keys, then rebuilds the main menu.
 */
final class ResetGameAction2 implements Task {

	private GameMenuScreen game;

	ResetGameAction2(GameMenuScreen screen) {
		game = screen;
	}

	public final void run() {
		GameMenuScreen.currentTab = 0;
		GameMenuScreen.selfPanelOpen = false;
		game.leftSoftKey = game.menuKey;
		game.rightSoftKey = game.chatKey;
		game.centerSoftKey = null;
		System.gc();
		game.buildMainMenu();
	}
}
