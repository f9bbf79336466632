/**
 * Resets GameMenuScreen to tab 0 with the self panel closed, restores the menu and chat soft keys,
 * requests garbage collection, then rebuilds the main menu.
 */
final class ResetGameAction3 implements Task {
	private GameMenuScreen screen;
	ResetGameAction3(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		GameMenuScreen.currentTab = 0;
		GameMenuScreen.selfPanelOpen = false;
		screen.leftSoftKey = screen.menuKey;
		screen.rightSoftKey = screen.chatKey;
		screen.centerSoftKey = null;
		System.gc();
		screen.buildMainMenu();
	}
}
