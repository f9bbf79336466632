final class CloseDialogAction implements Task {

    final GameMenuScreen screen;

    CloseDialogAction(GameMenuScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // Clears amountPromptOpen now; the new right soft key resets the screen when pressed.
        GameMenuScreen.amountPromptOpen = false;
        this.screen.rightSoftKey = new MenuItem("\u0110\u00f3ng", new CloseDialogCallback(this));
    }
}
