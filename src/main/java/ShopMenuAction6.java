/*
 * Shows a two-choice menu for the item: buy one unit straight away, or open the quantity prompt of
 * the owner screen.
 */
import java.util.Vector;

final class ShopMenuAction6 implements Task {

	final GameMenuScreen owner;
	private final ItemInfo item;

	ShopMenuAction6(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		Vector actions = new Vector();
		actions.addElement(new MenuItem("Mua", new BuyOneAction7(this, item)));
		actions.addElement(new MenuItem("Mua nhiều", new PurchaseAction7(this, item)));
		GameView.menu.show(actions);
	}
}
