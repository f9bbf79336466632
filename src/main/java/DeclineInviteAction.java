final class DeclineInviteAction implements Task {

    DeclineInviteAction(NetworkManager manager) {
    }

    /**
     * Declines a trade invitation: hides the waiting display and tells the server.
     */
    public final void run() {
        GameView.closeDialog();
        GameService.getInstance().declineTrade();
    }
}
