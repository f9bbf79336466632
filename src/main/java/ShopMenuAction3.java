/*
 * Builds a two-entry menu for the item, with Mua buying a single unit and Mua nhiều opening the
 * owner screen's quantity prompt.
 */
import java.util.Vector;

final class ShopMenuAction3 implements Task {

	final GameMenuScreen owner;
	private final ItemInfo item;

	ShopMenuAction3(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		Vector actions = new Vector();
		actions.addElement(new MenuItem("Mua", new BuyOneAction4(this, item)));
		actions.addElement(new MenuItem("Mua nhiều", new PurchaseAction4(this, item)));
		GameView.menu.show(actions);
	}
}
