/*
 * Opens a menu with two choices for the item: buy one immediately, or buy many through the owner
 * screen's quantity prompt.
 */
import java.util.Vector;

final class ShopMenuAction2 implements Task {

	final GameMenuScreen owner;
	private final ItemInfo item;

	ShopMenuAction2(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		Vector actions = new Vector();
		actions.addElement(new MenuItem("Mua", new BuyOneAction2(this, item)));
		actions.addElement(new MenuItem("Mua nhiều", new PurchaseAction2(this, item)));
		GameView.menu.show(actions);
	}
}
