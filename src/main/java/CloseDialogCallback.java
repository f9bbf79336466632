/**
 * Right soft-key task made by CloseDialogAction; running it resets that action's GameMenuScreen.
 */
final class CloseDialogCallback implements Task {

    private CloseDialogAction action;

    CloseDialogCallback(CloseDialogAction action) {
        this.action = action;
    }

    public final void run() {
        action.screen.resetState();
    }
}
