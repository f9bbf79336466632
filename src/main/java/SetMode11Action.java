final class SetMode11Action implements Task{
	private GameMenuScreen screen;
	SetMode11Action(GameMenuScreen  g){
		screen = g;
	}
	/**
	 * Task that switches the given screen to phase 11 when run.
	 */
	public void run() {
		screen.setPhase(GameMenuScreen.REFINE);
	}
}
