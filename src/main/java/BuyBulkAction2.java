/**
 * Opens the buy-many prompt for its item on the screen of the BuyMenuAction42 that created it.
 */
final class BuyBulkAction2 implements Task {

    private final ItemInfo item;
    private BuyMenuAction42 menu;

    BuyBulkAction2(BuyMenuAction42 menu, ItemInfo item) {
        this.menu = menu;
        this.item = item;
    }

    public final void run() {
        menu.screen.showBuyManyPrompt(item);
    }
}
