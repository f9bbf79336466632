final class ReloadTask implements Task {

    ReloadTask(NetworkManager manager) {
    }

    public final void run() {
        // Hides the waiting display, then reloads fonts.
        Display2.hideWaiting();
        Display2.fonts.load();
    }
}
