/**
 * Closes the open dialog through GameView when run; the screen argument is unused.
 */
final class ClearScreenAction3 implements Task {

    ClearScreenAction3(GameMenuScreen screen) {
    }

    public final void run() {
        GameView.closeDialog();
    }
}
