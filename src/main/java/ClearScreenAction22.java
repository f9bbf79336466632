final class ClearScreenAction22 implements Task {

    private QuantityPurchaseAction2 action;

    ClearScreenAction22(QuantityPurchaseAction2 action) {
        this.action = action;
    }

    public final void run() {
        // Same as ClearScreenAction2; used on the not-enough-gold path.
        GameView.closeDialog();
        action.screen.showDepositPrompt();
    }
}
