/**
 * Reads the amount typed in the screen's amountField and spends it as stat points on stat
 * pointsRow - 1 through GameService. On blank input, the message's close button runs
 * NoStatPointsEnteredRetryAction. Text that Integer.parseInt rejects, such as "1.5", "abc" or a
 * number beyond int range, and values of 0 or less clear amountPromptOpen and rebuild the buttons
 * without spending. Spending needs statPoints to be nonzero and at least the amount: 4 of 4
 * passes, while 6 of 4 shows the not-enough message with NotEnoughStatPointsRetryAction and leaves
 * the prompt open.
 */
final class ValidateLimitInputAction implements Task {
	final GameMenuScreen screen;

	ValidateLimitInputAction(GameMenuScreen  g) {
		screen = g;
	}

	public void run() {
		// Blank or whitespace-only input shows a message and leaves amountPromptOpen unchanged.
		if (screen.amountField.getText().trim().equals("")) {
			GameView.messageDialog
					.show(GameStrings.noAddPointsEnteredMsg,
							null,
							new MenuItem("Đóng", new NoStatPointsEnteredRetryAction(
									this)), null);
			GameView.activeDialog = GameView.messageDialog;
			return;
		}

		int i = 0;
		try {
			i = Integer.parseInt(screen.amountField.getText().trim());
		} catch (Exception e) {
			GameMenuScreen.amountPromptOpen = false;
			screen.buildMenuButtons();
			return;
		}
		if (i <= 0) {
			GameMenuScreen.amountPromptOpen = false;
			screen.buildMenuButtons();
			return;
		}
		if (GameCharacter.getPlayer().statPoints != 0
				&& i <= GameCharacter.getPlayer().statPoints) {
			// pointsRow is one-based here, so pointsRow 1 adds to stat 0.
			GameService.getInstance().addStatPoints(GameMenuScreen.pointsRow - 1, i);
			GameMenuScreen.amountPromptOpen = false;
			screen.buildMenuButtons();
		} else {
			GameView.messageDialog.show(GameStrings.notEnoughAddPointsMsg, null, new MenuItem(
					"Đóng", new NotEnoughStatPointsRetryAction(this)), null);
			GameView.activeDialog = GameView.messageDialog;
		}
	}
}
