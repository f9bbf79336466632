final class ClearDialogTask implements Task {

    ClearDialogTask(Display2 display) {
    }

    /**
     * Only clears Display2.pendingTask; the display argument is not kept.
     */
    public final void run() {
        Display2.pendingTask = null;
    }
}
