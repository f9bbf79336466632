/*
 * Shows a two-entry menu for one shop item: Mua buys a single unit at once, while Mua nhiều opens
 * the quantity prompt through owner, which that task reads.
 */
import java.util.Vector;

final class ShopMenuAction implements Task {

	final GameMenuScreen owner;
	private final ItemInfo item;

	ShopMenuAction(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		Vector actions = new Vector();
		actions.addElement(new MenuItem("Mua", new BuyOneAction(this, item)));
		actions.addElement(new MenuItem("Mua nhiều", new BuyManyAction3(this, item)));
		GameView.menu.show(actions);
	}
}
