/**
 * Opens the buy-many prompt for its item on the screen of the BuyMenuSingleAction that created it.
 */
final class BuyBulkSingleAction implements Task {

    private final ItemInfo item;
    private BuyMenuSingleAction menu;

    BuyBulkSingleAction(BuyMenuSingleAction menu, ItemInfo item) {
        this.menu = menu;
        this.item = item;
    }

    public final void run() {
        menu.screen.showBuyManyPrompt(item);
    }
}
