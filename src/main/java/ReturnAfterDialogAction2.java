final class ReturnAfterDialogAction2 implements Task {

    private QuantityPurchaseAction action;

    ReturnAfterDialogAction2(QuantityPurchaseAction action) {
        this.action = action;
    }

    public final void run() {
        // Resets the screen QuantityPurchaseAction ran on.
        action.screen.resetState();
    }
}
