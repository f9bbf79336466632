import java.util.Vector;

/**
 * Skill-point menu of the self panel: add one point, or open the amount prompt.
 */
final class AddStackMenuAction implements Task {
	final GameMenuScreen owner;

	AddStackMenuAction(GameMenuScreen screen) {
		owner = screen;
	}

	public final void run() {
		Vector actions = new Vector();
		actions.addElement(new Dialog2("Cộng", new SellOneAction2(this)));
		actions.addElement(new Dialog2("Cộng nhiều", new RefreshAction2(this)));
		Display2.menu.show(actions);
	}
}
