/**
 * Task that returns to the game view; the dialog argument is unused.
 */
final class LeaveDialogAction implements Task {
    LeaveDialogAction(Dialog dialog) {
    }

    public final void run() {
        GameView.returnToGame();
    }
}
