import java.util.Vector;

/**
 * Menu action executed on purchase: shows a dialog with options (single or
 * bulk).
 */
final class BuyMenuAction23 implements Task {

    private final ItemInfo item;
    /**
     * Package-visible because BuyBulkMenuAction reads it through menu.screen.
     */
    final GameMenuScreen screen;

    BuyMenuAction23(GameMenuScreen screen, ItemInfo item) {
        this.screen = screen;
        this.item = item;
    }

    public final void run() {
        Vector options = new Vector();
        // Single buy first, bulk second; both capture the same item.
        options.addElement(new MenuItem("Mua", new BuySingleMenuAction(this, item)));
        options.addElement(new MenuItem("Mua nhiều", new BuyBulkMenuAction(this, item)));
        GameView.menu.show(options);
    }
}
