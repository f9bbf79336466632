import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The in-game screen: the world (map, actors, camera, HUD) and the in-game menus and panels.
 * NetworkManager calls it GameWorld.
 */
public class GameMenuScreen extends GameScreen {
	private static GameMenuScreen instance;

	public static GameMenuScreen getInstance() {
		if (instance == null) {
			instance = new GameMenuScreen();
		}
		return instance;
	}

	// ---- world ----

	// ---- end world ----

	// ---- data filled by NetworkManager ----

	// ---- end data ----

	// ---- menus and panels ----

	// ---- end menus ----
}
