final class SellOneAction2 implements Task {

	private AddStackMenuAction owner;

	SellOneAction2(final AddStackMenuAction _owner) {
		this.owner = _owner;
	}

	@Override
	public final void run() {
		// Adds one job point to the entry at cursorPos, then rebuilds the buttons.
		GameService.getInstance().addSkillPoints(GameCharacter.getPlayer().job.entries[GameMenuScreen.cursorPos].id, 1);
		this.owner.owner.buildMenuButtons();
	}
}
