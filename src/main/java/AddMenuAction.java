/*
 * Shows a two-entry menu; the first entry runs AddOneAction, which adds one point at pointsRow - 1
 * and rebuilds the buttons, and the second runs AddManyStatPointsAction.
 */
import java.util.Vector;

final class AddMenuAction implements Task {

	final GameMenuScreen game;

	AddMenuAction(final GameMenuScreen _game) {
		this.game = _game;
	}

	@Override
	public final void run() {
		final Vector dialogList = new Vector();
		dialogList.addElement(new MenuItem("Cộng", new AddOneAction(this)));
		dialogList.addElement(new MenuItem("Cộng nhiều", new AddManyStatPointsAction(this)));
		GameView.menu.show(dialogList);
	}
}
