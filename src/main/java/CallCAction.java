final class CallCAction  implements Task{
	private GameMenuScreen screen;
	CallCAction(GameMenuScreen  g){
		screen = g;
	}
	/**
	 * Task that, when run, selects the first tab of the given screen.
	 */
	public void run() {
		screen.selectFirstTab();
	}
}
