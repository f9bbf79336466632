/**
 * Right soft-key task made by CloseDialogAction3; running it resets that action's GameMenuScreen
 * state.
 */
final class CloseDialogCallback3 implements Task {

    private CloseDialogAction3 action;

    CloseDialogCallback3(CloseDialogAction3 action) {
        this.action = action;
    }

    public final void run() {
        action.screen.resetState();
    }
}
