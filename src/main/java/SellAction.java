import java.util.Vector;

final class SellAction implements Task {

	final GameMenuScreen owner;

	SellAction(GameMenuScreen owner) {
		this.owner = owner;
	}

	/**
	 * Three-entry popup. Each task reads cursorPos only when it is chosen.
	 */
	public final void run() {
		Vector menu = new Vector();
		menu.addElement(new Dialog2("B\u00e1n", new priceTierB(this)));
		menu.addElement(new Dialog2("B\u00e1n nhi\u1ec1u", new priceTierA(this)));
		menu.addElement(new Dialog2("B\u00e1n h\u1ebft", new costTierA(this)));
		Display2.menu.show(menu);
	}
}
