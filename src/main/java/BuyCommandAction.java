final class BuyCommandAction implements Task {

    private final ItemInfo item;

    BuyCommandAction(GameMenuScreen screen, ItemInfo item) {
        this.item = item;
    }

    public final void run() {
        Display2.closeDialog();
        // Sends the item's exp with quantity 1; typeId is not sent.
        AudioManager.getInstance().sendItemRequest(item.exp, 1);
    }
}
