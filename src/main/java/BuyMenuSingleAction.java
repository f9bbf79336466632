import java.util.Vector;

/**
 * Shows a small dialog with two choices for an item: buy one or buy many.
 */
final class BuyMenuSingleAction implements Task {

    private final ItemInfo item;
    /**
     * Package-visible because BuyBulkSingleAction reads it through menu.screen.
     */
    final GameMenuScreen screen;

    BuyMenuSingleAction(GameMenuScreen screen, ItemInfo item) {
        this.screen = screen;
        this.item = item;
    }

    public final void run() {
        Vector choices = new Vector();
        // Single buy first, bulk second; both capture the same item.
        choices.addElement(new MenuItem("Mua", new BuySingleItemAction(this, this.item)));
        choices.addElement(new MenuItem("Mua nhiều", new BuyBulkSingleAction(this, this.item)));
        GameView.menu.show(choices);
    }
}
