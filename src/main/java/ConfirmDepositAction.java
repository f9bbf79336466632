final class ConfirmDepositAction implements Task {

    final GameMenuScreen screen;

    ConfirmDepositAction(GameMenuScreen screen) {
        this.screen = screen;
    }

    /**
     * Same checks as ConfirmTradeCoinsAction, but sends the amount and leaves coins unchanged
     * locally.
     */
    public final void run() {
        if (screen.amountField.getText().trim().equals("")) {
            GameView.messageDialog.show(GameStrings.noCoinsEnteredMsg, null, new MenuItem("\u0110\u00f3ng", new NoDepositCoinsEnteredRetryAction(this)), null);
            GameView.activeDialog = GameView.messageDialog;
            return;
        }

        int enteredValue = 0;
        try {
            // Surrounding spaces are dropped; values past int range end up in the catch.
            enteredValue = Integer.parseInt(screen.amountField.getText().trim());
        } catch (Exception e) {
            GameMenuScreen.amountPromptOpen = false;
            return;
        }

        if (enteredValue <= 0) {
            GameMenuScreen.amountPromptOpen = false;
            return;
        }

        // Zero coins always fails; an amount equal to coins passes.
        if (GameCharacter.getPlayer().coins != 0 && enteredValue <= GameCharacter.getPlayer().coins) {
            GameMenuScreen.amountPromptOpen = false;
            screen.rightSoftKey = new MenuItem("\u0110\u00f3ng", new ReturnAfterDialogAction(this));
            GameService.getInstance().depositCoins(enteredValue);
            return;
        }

        GameView.messageDialog.show(GameStrings.notEnoughCoinsStoreMsg, null, new MenuItem("\u0110\u00f3ng", new NotEnoughDepositCoinsRetryAction(this)), null);
        GameView.activeDialog = GameView.messageDialog;
    }
}
