/**
 * Opens the buy-many prompt for its item on the screen of the BuyMenuAction32 that created it.
 */
final class BuyBulkMenuItemAction implements Task {

    private final ItemInfo item;
    private BuyMenuAction32 menu;

    BuyBulkMenuItemAction(BuyMenuAction32 menu, ItemInfo item) {
        this.menu = menu;
        this.item = item;
    }

    public final void run() {
        menu.screen.showBuyManyPrompt(this.item);
    }
}
