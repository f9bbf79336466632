final class SetMode14Action implements Task{
	private GameMenuScreen screen;
	SetMode14Action(GameMenuScreen  g){
		screen = g;
	}
	/**
	 * Task that switches the given screen to phase 14 when run.
	 */
	public void run() {
		screen.setPhase(14);
	}
}
