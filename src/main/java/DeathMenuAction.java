/*
 * Shows a three-entry menu labelled by respawnOptions entries 1 to 3, each bound to a task built
 * with this action; the screen argument is not kept.
 */
import java.util.Vector;

final class DeathMenuAction implements Task {

	DeathMenuAction(final GameMenuScreen gameMenuScreen) {
	}

	public final void run() {
		final Vector vector = new Vector();
		vector.addElement(new MenuItem(GameStrings.respawnOptions[1], new NoopAction(this)));
		vector.addElement(new MenuItem(GameStrings.respawnOptions[2], new ReturnToVillageAction(this)));
		vector.addElement(new MenuItem(GameStrings.respawnOptions[3], new ReviveHereAction(this)));
		GameView.menu.show(vector);
	}
}
