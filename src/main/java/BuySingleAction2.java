final class BuySingleAction2 implements Task {

    private final ItemInfo item;

    BuySingleAction2(BuyMenuAction42 menu, ItemInfo item) {
        this.item = item;
    }

    public final void run() {
        // Quantity is fixed at 1, with the item's typeId and exp.
        AudioManager.getInstance().buyItem(this.item.typeId, this.item.exp, 1);
    }
}
