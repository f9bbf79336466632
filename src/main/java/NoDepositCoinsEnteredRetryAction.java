final class NoDepositCoinsEnteredRetryAction implements Task {

    private ConfirmDepositAction action;

    NoDepositCoinsEnteredRetryAction(ConfirmDepositAction action) {
        this.action = action;
    }

    public final void run() {
        // Closes the message dialog, then reopens the screen's deposit prompt.
        GameView.closeDialog();
        action.screen.showDepositPrompt();
    }
}
