final class BuyCommandAction implements Task {

    private final ItemInfo item;

    BuyCommandAction(GameMenuScreen screen, ItemInfo item) {
        this.item = item;
    }

    public final void run() {
        GameView.closeDialog();
        // Buys one of the item: its list type and its index in that list.
        GameService.getInstance().buyItem(item.listType, item.index, 1);
    }
}
