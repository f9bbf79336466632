final class ReturnAfterDialogAction implements Task {

    private ConfirmDepositAction action;

    ReturnAfterDialogAction(ConfirmDepositAction action) {
        this.action = action;
    }

    public final void run() {
        // Resets the screen ConfirmDepositAction ran on.
        action.screen.resetState();
    }
}
