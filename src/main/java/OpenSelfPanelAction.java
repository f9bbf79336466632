/**
 * Task that, when run, selects the first tab of the GameMenuScreen it was given.
 */
final class OpenSelfPanelAction  implements Task{
	private GameMenuScreen screen;
	OpenSelfPanelAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.selectFirstTab();
	}
}
