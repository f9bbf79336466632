import java.util.Vector;

final class MainMenuAction implements Task {

	MainMenuAction(final GameMenuScreen gameMenuScreen) {
	}

	public final void run() {
		final Vector vector = new Vector();
		vector.addElement(new MenuItem(GameStrings.respawnOptions[1], new NoopAction(this)));
		vector.addElement(new MenuItem(GameStrings.respawnOptions[2], new ShowHelpAction(this)));
		vector.addElement(new MenuItem(GameStrings.respawnOptions[3], new QuitAction(this)));
		GameView.menu.show(vector);
	}
}
