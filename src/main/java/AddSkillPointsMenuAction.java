import java.util.Vector;

/**
 * Skill-point menu of the self panel: add one point, or open the amount prompt.
 */
final class AddSkillPointsMenuAction implements Task {
	final GameMenuScreen owner;

	AddSkillPointsMenuAction(GameMenuScreen screen) {
		owner = screen;
	}

	public final void run() {
		Vector actions = new Vector();
		actions.addElement(new MenuItem("Cộng", new AddOneSkillPointAction(this)));
		actions.addElement(new MenuItem("Cộng nhiều", new AddManySkillPointsAction(this)));
		GameView.menu.show(actions);
	}
}
