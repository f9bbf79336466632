final class CallIAction  implements Task{
	private GameMenuScreen screen;
	CallIAction(GameMenuScreen  g){
		screen = g;
	}
	/**
	 * Task that, when run, selects the fourth tab of the given screen.
	 */
	public void run() {
		screen.selectFourthTab();
	}
}
