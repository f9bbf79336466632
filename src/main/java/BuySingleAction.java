final class BuySingleAction implements Task {

    private final ItemInfo item;

    BuySingleAction(BuyMenuAction6 menu, ItemInfo item) {
        this.item = item;
    }

    public final void run() {
        // Always quantity 1, using the item's listType and index.
        GameService.getInstance().buyItem(item.listType, item.index, 1);
    }
}
