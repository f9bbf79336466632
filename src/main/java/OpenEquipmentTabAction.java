/**
 * Task that, when run, selects the fifth tab of the GameMenuScreen it was given.
 */
final class OpenEquipmentTabAction  implements Task{
	private GameMenuScreen screen;
	OpenEquipmentTabAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.selectFifthTab();
	}
}
