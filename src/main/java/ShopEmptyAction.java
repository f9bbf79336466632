import java.util.Vector;

final class ShopEmptyAction implements Task {

	ShopEmptyAction(GameMenuScreen screen) {
	}

	public final void run() {
		OpenStoreAction action = new OpenStoreAction(this);
		MenuItem button = new MenuItem(GameStrings.putInBagMsg, action);
		Vector buttons = new Vector();
		buttons.addElement(button);
		GameView.menu.show(buttons);
	}
}
