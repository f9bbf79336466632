final class CallUAction implements Task{
	private GameMenuScreen screen;
	CallUAction(GameMenuScreen  g){
		screen = g;
	}
	/**
	 * Task that, when run, shows the close-only option of the given screen.
	 */
	public void run() {
		screen.showCloseOnly();
	}
}
