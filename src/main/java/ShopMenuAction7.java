/*
 * Offers two menu entries for the item: Mua buys one unit directly, Mua nhiều opens the buy-many
 * prompt through owner.
 */
import java.util.Vector;

final class ShopMenuAction7 implements Task {

	final GameMenuScreen owner;
	private final ItemInfo item;

	ShopMenuAction7(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		Vector actions = new Vector();
		actions.addElement(new MenuItem("Mua", new BuyOneAction8(this, item)));
		actions.addElement(new MenuItem("Mua nhiều", new PurchaseAction8(this, item)));
		GameView.menu.show(actions);
	}
}
