final class ResetGameTask implements Task {

    ResetGameTask(NetworkManager manager) {
    }

    /**
     * Clears the player, menu lists, waiting display and notices, then reloads fonts.
     */
    public final void run() {
        GameCharacter.resetInstance();
        GameMenuScreen.clearLists();
        Display2.hideWaiting();
        Notice.reset();
        Display2.fonts.load();
    }
}
