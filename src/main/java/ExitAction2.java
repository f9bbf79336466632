import javax.microedition.midlet.MIDlet;

final class ExitAction2 implements Task {
	ExitAction2(ExitConfirmAction exitConfirmAction) {

	}

	public final void run() {
		((MIDlet) GameMidlet.instance).notifyDestroyed();
	}
}
