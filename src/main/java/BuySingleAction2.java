final class BuySingleAction2 implements Task {

    private final ItemInfo item;

    BuySingleAction2(BuyMenuAction42 menu, ItemInfo item) {
        this.item = item;
    }

    public final void run() {
        // Quantity is fixed at 1, with the item's listType and index.
        GameService.getInstance().buyItem(this.item.listType, this.item.index, 1);
    }
}
