final class ExitToMainAction implements Task {

    private QuantityPurchaseAction action;

    ExitToMainAction(QuantityPurchaseAction action) {
        this.action = action;
    }

    public final void run() {
        // Closes the message dialog, then reopens the screen's upgrade dialog.
        GameView.closeDialog();
        action.screen.showTradeCoinsPrompt();
    }
}
