final class HelpAction2 implements Task {
    HelpAction2(Dialog dialog) {
    }

    public final void run() {
        // The dialog passed to the constructor is not kept.
        GameView.returnToGame();
    }
}
