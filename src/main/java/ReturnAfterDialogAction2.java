/**
 * Keeps its ConfirmTradeCoinsAction only to reach that action's screen later, when the task runs.
 */
final class ReturnAfterDialogAction2 implements Task {

    private ConfirmTradeCoinsAction action;

    ReturnAfterDialogAction2(ConfirmTradeCoinsAction action) {
        this.action = action;
    }

    public final void run() {
        // Resets the screen ConfirmTradeCoinsAction ran on.
        action.screen.resetState();
    }
}
