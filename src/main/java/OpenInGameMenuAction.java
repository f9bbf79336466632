 /**
  * Task that, when run, rebuilds the main menu of the GameMenuScreen it was given.
  */
 final class OpenInGameMenuAction  implements Task{
	private GameMenuScreen screen;
	OpenInGameMenuAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.buildMainMenu();
	}
}
