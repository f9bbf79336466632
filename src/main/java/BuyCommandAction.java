final class BuyCommandAction implements Task {

    private final ItemInfo item;

    BuyCommandAction(GameMenuScreen screen, ItemInfo item) {
        this.item = item;
    }

    public final void run() {
        GameView.closeDialog();
        // Sends the item's exp with quantity 1; typeId is not sent.
        GameService.getInstance().sendItemRequest(item.exp, 1);
    }
}
