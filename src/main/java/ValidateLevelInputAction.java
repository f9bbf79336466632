/**
 * Reads the amount typed in the screen's amountField and spends that many skill points on the job
 * entry at GameMenuScreen.cursorPos. On blank input, the message's close button runs
 * CloseAndReturnAction, which closes the dialog and reopens the skill-point prompt. Text that
 * parseInt rejects, such as "abc" or a value beyond int range, and values of 0 or less close the
 * prompt without spending. Spending needs skillPoints to be nonzero and at least the amount: 3
 * with 3 points succeeds, while 5 with 3 shows the not-enough message with CloseAndRetryAction.
 */
final class ValidateLevelInputAction implements Task {
	final GameMenuScreen screen;

	ValidateLevelInputAction(GameMenuScreen g) {
		screen = g;
	}

	public void run() {
		// Blank or whitespace-only input shows a message and leaves amountPromptOpen unchanged.
		if (screen.amountField.getText().trim().equals("")) {
			GameView.messageDialog
					.show(GameStrings.noAddPointsEnteredMsg,
							null,
							new MenuItem("Đóng", new CloseAndReturnAction(
									this)), null);
			GameView.activeDialog = GameView.messageDialog;
			return;
		}

		int i = 0;
		try {
			i = Integer.parseInt(screen.amountField.getText().trim());
		} catch (Exception ee) {
			GameMenuScreen.amountPromptOpen = false;
			screen.buildMenuButtons();
			return;
		}
		if (i <= 0) {
			GameMenuScreen.amountPromptOpen = false;
			screen.buildMenuButtons();
			return;
		}

		if (GameCharacter.getPlayer().skillPoints != 0
				&& i <= GameCharacter.getPlayer().skillPoints) {
			GameService.getInstance().addSkillPoints(
					GameCharacter.getPlayer().job.entries[GameMenuScreen.cursorPos].id, i);
			GameMenuScreen.amountPromptOpen = false;
			screen.buildMenuButtons();
		} else {
			GameView.messageDialog.show(GameStrings.notEnoughAddPointsMsg, null, new MenuItem(
					"Đóng", new CloseAndRetryAction(this)), null);
			GameView.activeDialog = GameView.messageDialog;
		}
	}

}
