final class ClearScreenAction2 implements Task {

    private QuantityPurchaseAction2 action;

    ClearScreenAction2(QuantityPurchaseAction2 action) {
        this.action = action;
    }

    public final void run() {
        // Closes the message dialog, then reopens the screen's repair dialog.
        GameView.closeDialog();
        action.screen.showDepositPrompt();
    }
}
