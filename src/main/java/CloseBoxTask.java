final class CloseBoxTask implements Task {

    /**
     * Only calls GameView.closeDialog; this task holds no state.
     */
    public final void run() {
        GameView.closeDialog();
    }
}
