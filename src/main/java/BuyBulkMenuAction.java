/**
 * Opens the buy-many prompt for its item on the screen of the BuyMenuAction23 that created it.
 */
final class BuyBulkMenuAction implements Task {

    private final ItemInfo item;
    private BuyMenuAction23 menu;

    BuyBulkMenuAction(BuyMenuAction23 menu, ItemInfo item) {
        this.menu = menu;
        this.item = item;
    }

    public final void run() {
        menu.screen.showBuyManyPrompt(item);
    }
}
