import javax.microedition.midlet.MIDlet;

final class ExitGameAction implements Task {

	ExitGameAction(ConfirmExitAction confirmCloseAction) {
	}

	public final void run() {
		((MIDlet) GameMidlet.instance).notifyDestroyed();
	}
}
