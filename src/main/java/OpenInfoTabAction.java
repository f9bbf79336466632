/**
 * Task that, when run, selects the fourth tab of the GameMenuScreen it was given.
 */
final class OpenInfoTabAction  implements Task{
	private GameMenuScreen screen;
	OpenInfoTabAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.selectFourthTab();
	}
}
