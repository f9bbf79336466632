final class RefreshTask implements Task {

    /**
     * Only calls Display2.hideWaiting; this task holds no state.
     */
    public final void run() {
        Display2.hideWaiting();
    }
}
