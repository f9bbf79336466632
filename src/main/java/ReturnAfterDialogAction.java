final class ReturnAfterDialogAction implements Task {

    private QuantityPurchaseAction2 action;

    ReturnAfterDialogAction(QuantityPurchaseAction2 action) {
        this.action = action;
    }

    public final void run() {
        // Resets the screen QuantityPurchaseAction2 ran on.
        action.screen.resetState();
    }
}
