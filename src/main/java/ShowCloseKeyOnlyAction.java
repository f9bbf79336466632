/**
 * Task that calls showCloseOnly on the GameMenuScreen it was given.
 */
final class ShowCloseKeyOnlyAction implements Task{
	private GameMenuScreen screen;
	ShowCloseKeyOnlyAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.showCloseOnly();
	}
}
