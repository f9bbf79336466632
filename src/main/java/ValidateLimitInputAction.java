final class ValidateLimitInputAction implements Task {
	final GameMenuScreen screen;

	ValidateLimitInputAction(GameMenuScreen  g) {
		screen = g;
	}

	public void run() {
		// Blank or whitespace-only input shows a message and leaves pendingBuy unchanged.
		if (screen.handler.getText().trim().equals("")) {
			Display2.messageDialog
					.show(GameStrings.noAddPointsEnteredMsg,
							null,
							new Dialog2("Đóng", new CloseAndQuitAction(
									this)), null);
			Display2.activeDialog = Display2.messageDialog;
			return;
		}

		int i = 0;
		// Text that does not parse as an int, such as "abc", cancels silently.
		try {
			i = Integer.parseInt(screen.handler.getText().trim());
		} catch (Exception e) {
			GameMenuScreen.pendingBuy = false;
			screen.buildMenuButtons();
			return;
		}
		// Zero or negative amounts cancel without a message.
		if (i <= 0) {
			GameMenuScreen.pendingBuy = false;
			screen.buildMenuButtons();
			return;
		}
		if (GameCharacter.getPlayer().statPoints != 0
				&& i <= GameCharacter.getPlayer().statPoints) {
			// focusArea is one-based here, so focusArea 1 adds to stat 0.
			AudioManager.getInstance().addStatPoints(GameMenuScreen.focusArea - 1, i);
			GameMenuScreen.pendingBuy = false;
			screen.buildMenuButtons();
		} else {
			Display2.messageDialog.show(GameStrings.notEnoughAddPointsMsg, null, new Dialog2(
					"Đóng", new CloseAndQuitAction2(this)), null);
			Display2.activeDialog = Display2.messageDialog;
		}
	}
}
