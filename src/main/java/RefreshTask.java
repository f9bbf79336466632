final class RefreshTask implements Task {

    /**
     * Only calls Display2.closeDialog; this task holds no state.
     */
    public final void run() {
        Display2.closeDialog();
    }
}
