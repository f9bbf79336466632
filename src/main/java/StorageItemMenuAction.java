/*
 * Opens a one-entry menu whose put-in-bag item calls takeFromBox for cursorPos, read only when the
 * entry is chosen.
 */
import java.util.Vector;

final class StorageItemMenuAction implements Task {

	StorageItemMenuAction(GameMenuScreen screen) {
	}

	public final void run() {
		TakeFromStorageAction action = new TakeFromStorageAction(this);
		MenuItem button = new MenuItem(GameStrings.putInBagMsg, action);
		Vector buttons = new Vector();
		buttons.addElement(button);
		GameView.menu.show(buttons);
	}
}
