final class ExitToMainAction2 implements Task {

    private QuantityPurchaseAction action;

    ExitToMainAction2(QuantityPurchaseAction action) {
        this.action = action;
    }

    public final void run() {
        // Same as ExitToMainAction; used on the not-enough-gold path.
        GameView.closeDialog();
        action.screen.showTradeCoinsPrompt();
    }
}
