final class QuantityPurchaseAction2 implements Task {

    final GameMenuScreen screen;

    QuantityPurchaseAction2(GameMenuScreen screen) {
        this.screen = screen;
    }

    /**
     * Same checks as QuantityPurchaseAction, but sends the amount and leaves coins unchanged
     * locally.
     */
    public final void run() {
        if (screen.amountField.getText().trim().equals("")) {
            Display2.messageDialog.show(GameStrings.noCoinsEnteredMsg, null, new Dialog2("\u0110\u00f3ng", new ClearScreenAction2(this)), null);
            Display2.activeDialog = Display2.messageDialog;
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
            screen.rightSoftKey = new Dialog2("\u0110\u00f3ng", new ReturnAfterDialogAction(this));
            AudioManager.getInstance().depositCoins(enteredValue);
            return;
        }

        Display2.messageDialog.show(GameStrings.notEnoughCoinsStoreMsg, null, new Dialog2("\u0110\u00f3ng", new ClearScreenAction22(this)), null);
        Display2.activeDialog = Display2.messageDialog;
    }
}
