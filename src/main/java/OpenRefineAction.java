/**
 * Task that switches the held game menu screen to its REFINE phase.
 */
final class OpenRefineAction implements Task{
	private GameMenuScreen screen;
	OpenRefineAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.setPhase(GameMenuScreen.REFINE);
	}
}
