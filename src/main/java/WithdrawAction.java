/**
 * "Rút tiền" of the storage menu. The first run opens the coin prompt with itself as OK; the OK
 * run checks the amount (empty, not a number or not above zero, more than stored) and sends it.
 */
final class WithdrawAction implements Task {
	private StorageMenuAction menu;
	private boolean confirm;

	WithdrawAction(StorageMenuAction host) {
		menu = host;
	}

	public final void run() {
		GameMenuScreen screen = menu.host;
		if (!confirm) {
			confirm = true;
			screen.openPrompt(GameStrings.enterCoinPrompt, this, new CloseDialogAction3(screen));
			return;
		}
		int amount = screen.readAmount();
		if (amount <= 0) {
			return;
		}
		if (amount > GameCharacter.getPlayer().storedCoins) {
			GameView.showMessage(GameStrings.notEnoughCoinsWithdrawMsg);
			return;
		}
		GameMenuScreen.amountPromptOpen = false;
		confirm = false;
		GameService.getInstance().withdrawCoins(amount);
		screen.refreshSoftKeys();
	}
}
