/**
 * Quits the application by calling the MIDlet's notifyDestroyed.
 */
final class ExitGameAction implements Task {

	ExitGameAction(ConfirmExitAction confirmCloseAction) {
	}

	public final void run() {
		GameMidlet.instance.notifyDestroyed();
	}
}
