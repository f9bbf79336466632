/**
 * Action executed when the player confirms an entered amount.
 * It validates the typed amount against the character's coins (Xu), then adds it
 * to the screen's entered amount and deducts it from the coins.
 *
 */
final class ConfirmTradeCoinsAction implements Task {

    final GameMenuScreen screen;

    ConfirmTradeCoinsAction(GameMenuScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // If input empty -> show a message
        if (screen.amountField.getText().trim().equals("")) {
            GameView.messageDialog.show(GameStrings.noCoinsEnteredMsg, null, new MenuItem("\u0110\u00f3ng", new NoTradeCoinsEnteredRetryAction(this)), null);
            GameView.activeDialog = GameView.messageDialog;
            return;
        }

        int enteredValue = 0;
        try {
            // Surrounding spaces are dropped; values past int range end up in the catch.
            enteredValue = Integer.parseInt(screen.amountField.getText().trim());
        } catch (Exception e) {
            // invalid number, ignore
            GameMenuScreen.amountPromptOpen = false;
            return;
        }

        if (enteredValue <= 0) {
            GameMenuScreen.amountPromptOpen = false;
            return;
        }

        // Zero coins always fails; an amount equal to coins passes and leaves 0. Coins 500 and entry
        // 200 leave 300.
        if (GameCharacter.getPlayer().coins != 0 && (enteredValue <= GameCharacter.getPlayer().coins)) {
            GameMenuScreen.amountPromptOpen = false;
            screen.rightSoftKey = new MenuItem("\u0110\u00f3ng", new ReturnAfterDialogAction2(this));
            // Track the entered quantity locally and reduce character coins
            screen.tradeCoins += enteredValue;
            // Only local state changes here; no request is sent, unlike ConfirmDepositAction.
            GameCharacter.getPlayer().coins -= enteredValue;
        } else {
            // Not enough coins
            GameView.messageDialog.show(GameStrings.notEnoughCoinsStoreMsg, null, new MenuItem("\u0110\u00f3ng", new NotEnoughTradeCoinsRetryAction(this)), null);
            GameView.activeDialog = GameView.messageDialog;
        }
    }
}
