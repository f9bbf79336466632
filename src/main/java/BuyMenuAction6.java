import java.util.Vector;

/**
 * Shows the buy options for an item:
 * - "Mua" (Buy) - buy one
 * - "Mua nhiều" (Buy many) - opens the option dialog for the item
 * 
 */
final class BuyMenuAction6 implements Task {

	private final ItemInfo item;
	/**
	 * Package-visible because BuyBulkAction reads it through owner.screen.
	 */
	final GameMenuScreen screen;

	BuyMenuAction6(GameMenuScreen screen, ItemInfo item) {
		this.screen = screen;
		this.item = item;
	}

	public final void run() {
		Vector options = new Vector();
		// Both tasks share this item; the bulk one opens the screen's option dialog rather than
		// buying.
		options.addElement(new MenuItem("Mua", new BuySingleAction(this, item)));
		options.addElement(new MenuItem("Mua nhiều", new BuyBulkAction(this, item)));
		GameView.menu.show(options);
	}
}
