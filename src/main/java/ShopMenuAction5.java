/*
 * Presents a menu for one item offering an immediate single purchase or the owner screen's
 * buy-many quantity prompt.
 */
import java.util.Vector;

final class ShopMenuAction5 implements Task {

	final GameMenuScreen owner;
	private final ItemInfo item;

	ShopMenuAction5(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		Vector actions = new Vector();
		actions.addElement(new MenuItem("Mua", new BuyOneAction6(this, item)));
		actions.addElement(new MenuItem("Mua nhiều", new PurchaseAction6(this, item)));
		GameView.menu.show(actions);
	}
}
