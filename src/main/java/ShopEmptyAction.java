import java.util.Vector;

final class ShopEmptyAction implements Task {

	ShopEmptyAction(GameMenuScreen screen) {
	}

	public final void run() {
		OpenStoreAction action = new OpenStoreAction(this);
		Dialog2 button = new Dialog2(GameStrings.putInBagMsg, action);
		Vector buttons = new Vector();
		buttons.addElement(button);
		Display2.menu.show(buttons);
	}
}
