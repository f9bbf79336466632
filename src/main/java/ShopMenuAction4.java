/*
 * Shows Mua and Mua nhiều for the item; the first buys one unit, the second asks the owner screen
 * for a quantity.
 */
import java.util.Vector;

final class ShopMenuAction4 implements Task {

	final GameMenuScreen owner;
	private final ItemInfo item;

	ShopMenuAction4(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		Vector actions = new Vector();
		actions.addElement(new MenuItem("Mua", new BuyOneAction5(this, item)));
		actions.addElement(new MenuItem("Mua nhiều", new PurchaseAction5(this, item)));
		GameView.menu.show(actions);
	}
}
