final class NoTradeCoinsEnteredRetryAction implements Task {

    private ConfirmTradeCoinsAction action;

    NoTradeCoinsEnteredRetryAction(ConfirmTradeCoinsAction action) {
        this.action = action;
    }

    public final void run() {
        // Closes the message dialog, then reopens the screen's trade-coins prompt.
        GameView.closeDialog();
        action.screen.showTradeCoinsPrompt();
    }
}
