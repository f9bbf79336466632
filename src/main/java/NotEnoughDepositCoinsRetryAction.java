final class NotEnoughDepositCoinsRetryAction implements Task {

    private ConfirmDepositAction action;

    NotEnoughDepositCoinsRetryAction(ConfirmDepositAction action) {
        this.action = action;
    }

    public final void run() {
        // Same as NoDepositCoinsEnteredRetryAction; used on the not-enough-coins path.
        GameView.closeDialog();
        action.screen.showDepositPrompt();
    }
}
