/**
 * Opens the buy-many prompt for its item on the screen of the BuyMenuAction6 that created it.
 */
final class BuyBulkAction implements Task {

    private final ItemInfo item;
    private BuyMenuAction6 owner;

    BuyBulkAction(BuyMenuAction6 owner, ItemInfo item) {
        this.owner = owner;
        this.item = item;
    }

    public final void run() {
        owner.screen.showBuyManyPrompt(item);
    }
}
