final class ValidateLevelInputAction implements Task {
	final GameMenuScreen screen;

	ValidateLevelInputAction(GameMenuScreen g) {
		screen = g;
	}

	public void run() {
		// Blank or whitespace-only input shows a message and leaves amountPromptOpen unchanged.
		if (screen.amountField.getText().trim().equals("")) {
			Display2.messageDialog
					.show(GameStrings.noAddPointsEnteredMsg,
							null,
							new Dialog2("Đóng", new CloseAndReturnAction(
									this)), null);
			Display2.activeDialog = Display2.messageDialog;
			return;
		}

		int i = 0;
		// Text that does not parse as an int, such as "abc" or an overlong number, cancels
		// silently.
		try {
			i = Integer.parseInt(screen.amountField.getText().trim());
		} catch (Exception ee) {
			GameMenuScreen.amountPromptOpen = false;
			screen.buildMenuButtons();
			return;
		}
		// Zero or negative amounts cancel without a message.
		if (i <= 0) {
			GameMenuScreen.amountPromptOpen = false;
			screen.buildMenuButtons();
			return;
		}

		// Requires nonzero points and no more than are available; cursorPos chooses the skill.
		if (GameCharacter.getPlayer().skillPoints != 0
				&& i <= GameCharacter.getPlayer().skillPoints) {
			AudioManager.getInstance().addSkillPoints(
					GameCharacter.getPlayer().job.entries[GameMenuScreen.cursorPos].id, i);
			GameMenuScreen.amountPromptOpen = false;
			screen.buildMenuButtons();
		} else {
			Display2.messageDialog.show(GameStrings.notEnoughAddPointsMsg, null, new Dialog2(
					"Đóng", new CloseAndRetryAction(this)), null);
			Display2.activeDialog = Display2.messageDialog;
		}
	}

}
