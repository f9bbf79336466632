final class ClearDialogTask implements Task {

    ClearDialogTask(GameView display) {
    }

    /**
     * Only clears GameView.pendingTask; the display argument is not kept.
     */
    public final void run() {
        GameView.pendingTask = null;
    }
}
