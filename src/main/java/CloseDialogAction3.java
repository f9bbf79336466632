final class CloseDialogAction3 implements Task {

    final GameMenuScreen screen;

    CloseDialogAction3(GameMenuScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        GameMenuScreen.amountPromptOpen = false;
        // Clears amountPromptOpen now; the new right soft key resets the screen when pressed.
        this.screen.rightSoftKey = new MenuItem("\u0110\u00f3ng", new CloseDialogCallback3(this));
    }
}
