/**
 * Right soft-key task made by CloseDialogAction2; running it resets that action's GameMenuScreen
 * state.
 */
final class CloseDialogCallback2 implements Task {

    private CloseDialogAction2 action;

    CloseDialogCallback2(CloseDialogAction2 action) {
        this.action = action;
    }

    public final void run() {
        action.screen.resetState();
    }
}
