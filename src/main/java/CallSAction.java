 final class CallSAction  implements Task{
	private GameMenuScreen screen;
	CallSAction(GameMenuScreen  g){
		screen = g;
	}
	/**
	 * Task that, when run, rebuilds the main menu of the given screen.
	 */
	public void run() {
		screen.buildMainMenu();
	}
}
