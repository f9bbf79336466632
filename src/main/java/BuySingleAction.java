final class BuySingleAction implements Task {

    private final ItemInfo item;

    BuySingleAction(BuyMenuAction6 menu, ItemInfo item) {
        this.item = item;
    }

    public final void run() {
        // Always quantity 1, using the item's typeId and exp.
        AudioManager.getInstance().buyItem(item.typeId, item.exp, 1);
    }
}
