/**
 * Task that switches its GameMenuScreen to the STORAGE phase through setPhase.
 */
final class SetMode4Action implements  Task{
	private GameMenuScreen screen;
	SetMode4Action(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.setPhase(GameMenuScreen.STORAGE);
	}
}
