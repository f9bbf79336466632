/**
 * Ends the application by telling the MIDlet it has been destroyed.
 */
final class ExitAction2 implements Task {
	ExitAction2(ExitConfirmAction exitConfirmAction) {

	}

	public final void run() {
		GameMidlet.instance.notifyDestroyed();
	}
}
