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
		actions.addElement(new MenuItem("Cộng", new SellOneAction2(this)));
		actions.addElement(new MenuItem("Cộng nhiều", new RefreshAction2(this)));
		GameView.menu.show(actions);
	}
}
