final class RedrawTask implements Task {

    RedrawTask(NetworkManager manager) {
    }

    /**
     * Only hides the waiting display; the manager argument is not kept.
     */
    public final void run() {
        Display2.hideWaiting();
    }
}
