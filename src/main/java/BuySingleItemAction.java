/**
 * Action executed to buy a single instance of an item.
 * Calls the game service with the item id, index and a quantity of 1.
 */
final class BuySingleItemAction implements Task {

    private final ItemInfo item;

    BuySingleItemAction(BuyMenuSingleAction menu, ItemInfo item) {
        this.item = item;
    }

    /**
     * Quantity is fixed at 1; larger amounts go through the option dialog.
     */
    public final void run() {
        GameService.getInstance().buyItem(this.item.listType, this.item.index, 1);
    }
}
