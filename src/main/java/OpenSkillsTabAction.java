/**
 * Task that, when run, selects the second tab of the GameMenuScreen it was given.
 */
final class OpenSkillsTabAction  implements Task{
	private GameMenuScreen screen;
	OpenSkillsTabAction(GameMenuScreen  g){
		screen = g;
	}
	public void  run() {
		screen.selectSecondTab();
	}
}
