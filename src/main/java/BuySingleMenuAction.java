/**
 * Action that executes a single-item purchase from the menu.
 * Calls the game service to perform a buy operation with quantity 1.
 */
final class BuySingleMenuAction implements Task {

    private final ItemInfo item;

    BuySingleMenuAction(BuyMenuAction23 menu, ItemInfo item) {
        this.item = item;
    }

    /**
     * Quantity is fixed at 1, with the item's listType and index.
     */
    public final void run() {
        GameService.getInstance().buyItem(this.item.listType, this.item.index, 1);
    }
}
