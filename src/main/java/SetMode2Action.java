final class SetMode2Action implements Task{
	private GameMenuScreen screen;
	SetMode2Action(GameMenuScreen  g){
		screen = g;
	}
	/**
	 * Task that switches the given screen to phase 2 when run.
	 */
	public void run() {
		screen.setPhase(2);
	} 
}
