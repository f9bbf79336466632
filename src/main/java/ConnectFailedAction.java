final class ConnectFailedAction implements Task {

    ConnectFailedAction(NetworkManager manager) {
    }

    public final void run() {
        // Hides the waiting display, then shows the login screen.
        GameView.closeDialog();
        GameView.fonts.showLoginScreen();
        // "Không thể kết nối" closed: back to the login screen without dialling again; its next
        // "Đăng nhập" starts afresh with the configured address.
        NetworkManager.dialled = false;
        NetworkManager.connectFailed = false;
        GameView.currentScreen = AccountScreen.getInstance();
    }
}
