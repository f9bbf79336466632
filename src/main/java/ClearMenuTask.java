final class ClearMenuTask implements Task {

    ClearMenuTask(Display2 display) {
    }

    /**
     * Only sets Display2.pendingTask to null and touches nothing else.
     */
    public final void run() {
        Display2.pendingTask = null;
    }
}
