final class NotEnoughTradeCoinsRetryAction implements Task {

    private ConfirmTradeCoinsAction action;

    NotEnoughTradeCoinsRetryAction(ConfirmTradeCoinsAction action) {
        this.action = action;
    }

    public final void run() {
        // Same as NoTradeCoinsEnteredRetryAction; used on the not-enough-coins path.
        GameView.closeDialog();
        action.screen.showTradeCoinsPrompt();
    }
}
