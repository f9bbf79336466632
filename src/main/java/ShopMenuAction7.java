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
		actions.addElement(new Dialog2("Mua", new BuyOneAction8(this, item)));
		actions.addElement(new Dialog2("Mua nhiều", new PurchaseAction8(this, item)));
		Display2.menu.show(actions);
	}
}
