final class ReloadTask implements Task {

    ReloadTask(NetworkManager manager) {
    }

    public final void run() {
        // Hides the waiting display, then reloads fonts.
        GameView.closeDialog();
        GameView.fonts.showLoginScreen();
        // "Không thể kết nối" closed: back to the login screen without dialling again; its next
        // "Đăng nhập" starts afresh with the configured address.
        NetworkManager.dialled = false;
        NetworkManager.connectFailed = false;
        GameView.currentScreen = AccountScreen.getInstance();
    }
}
