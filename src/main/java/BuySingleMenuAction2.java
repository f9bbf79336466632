final class BuySingleMenuAction2 implements Task {

    private final ItemInfo item;

    BuySingleMenuAction2(BuyMenuAction32 menu, ItemInfo item) {
        this.item = item;
    }

    public final void run() {
        // Quantity is fixed at 1, with the item's typeId and exp.
        AudioManager.getInstance().buyItem(this.item.typeId, this.item.exp, 1);
    }
}
