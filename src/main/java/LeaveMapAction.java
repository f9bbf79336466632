/**
 * Task that shows the game menu screen; the map argument is unused.
 */
final class LeaveMapAction implements Task {

	LeaveMapAction(final MapScreen mapScreen) {
	}

	public final void run() {
		GameMenuScreen.getInstance().show();
	}
}
