/**
 * Task that, when run, selects the third tab of the GameMenuScreen it was given.
 */
final class OpenStatsTabAction  implements Task{
	private GameMenuScreen screen;
	OpenStatsTabAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.selectThirdTab();
	}
}
