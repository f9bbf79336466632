import java.util.Vector;

/**
 * Stat-point menu under the name AddOneSellAction and ReloadSellAction use: add one point, or
 * open the amount prompt.
 */
final class AddItemMenuAction implements Task {
	final GameMenuScreen owner;

	AddItemMenuAction(GameMenuScreen screen) {
		owner = screen;
	}

	public final void run() {
		Vector actions = new Vector();
		actions.addElement(new Dialog2("Cộng", new AddOneSellAction(this)));
		actions.addElement(new Dialog2("Cộng nhiều", new ReloadSellAction(this)));
		Display2.menu.show(actions);
	}
}
