final class CancelSmsTask implements Task {

    CancelSmsTask(GameView display) {
    }

    /**
     * Only sets GameView.pendingTask to null and touches nothing else.
     */
    public final void run() {
        GameView.pendingTask = null;
    }
}
