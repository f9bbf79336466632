/**
 * Task that switches its GameMenuScreen to the SPLIT phase through setPhase.
 */
final class SetMode12Action implements  Task{
	private GameMenuScreen screen;
	SetMode12Action(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.setPhase(GameMenuScreen.SPLIT);
	}
}
