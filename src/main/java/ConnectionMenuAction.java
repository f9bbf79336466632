import java.util.Vector;

/**
 * One-entry menu that asks the server to reconnect.
 */
final class ConnectionMenuAction implements Task {
	ConnectionMenuAction(GameMenuScreen screen) {
	}

	public final void run() {
		Vector actions = new Vector();
		actions.addElement(new MenuItem("Kết nối lại", new ReconnectAction(this)));
		GameView.menu.show(actions);
	}
}
