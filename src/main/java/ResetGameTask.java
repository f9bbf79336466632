final class ResetGameTask implements Task {

    ResetGameTask(NetworkManager manager) {
    }

    /**
     * Clears the player, menu lists, waiting display and notices, then shows the login screen.
     */
    public final void run() {
        GameCharacter.resetInstance();
        GameMenuScreen.clearLists();
        GameView.closeDialog();
        Notice.reset();
        GameView.fonts.showLoginScreen();
        // "Rớt mạng" closed: back to the login screen, which dials the server again.
        NetworkManager.dialled = false;
        AccountScreen.getInstance().show();
    }
}
