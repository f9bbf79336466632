import java.util.Vector;

/**
 * Buy menu of a shop item: buy one, or buy many through BuyManyShop25Action.
 */
final class BuyMenuAction3 implements Task {
	final GameMenuScreen owner;
	private final ItemInfo item;

	BuyMenuAction3(GameMenuScreen screen, ItemInfo itemInfo) {
		owner = screen;
		item = itemInfo;
	}

	public final void run() {
		Vector actions = new Vector();
		actions.addElement(new MenuItem("Mua", new BuyOneAction(this, item)));
		actions.addElement(new MenuItem("Mua nhiều", new BuyManyShop25Action(this, item)));
		GameView.menu.show(actions);
	}
}
