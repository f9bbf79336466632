final class BuySingleMenuAction2 implements Task {

    private final ItemInfo item;

    BuySingleMenuAction2(BuyMenuAction32 menu, ItemInfo item) {
        this.item = item;
    }

    public final void run() {
        // Quantity is fixed at 1, with the item's listType and index.
        GameService.getInstance().buyItem(this.item.listType, this.item.index, 1);
    }
}
