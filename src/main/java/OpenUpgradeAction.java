/**
 * Task that switches the held game menu screen to its UPGRADE phase.
 */
final class OpenUpgradeAction implements Task{
	private GameMenuScreen screen;
	OpenUpgradeAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.setPhase(GameMenuScreen.UPGRADE);
	}
}
