/**
 * Task whose run only sets GameView.pendingTask to null, dropping any queued task.
 */
final class ClearPopupTask implements Task {

    public final void run() {
        GameView.pendingTask = null;
    }
}
