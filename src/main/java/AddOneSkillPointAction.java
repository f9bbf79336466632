final class AddOneSkillPointAction implements Task {

	private AddSkillPointsMenuAction owner;

	AddOneSkillPointAction(final AddSkillPointsMenuAction _owner) {
		this.owner = _owner;
	}

	@Override
	public final void run() {
		// Adds one skill point to the skill at cursorPos, then rebuilds the buttons.
		GameService.getInstance().addSkillPoints(GameCharacter.getPlayer().job.entries[GameMenuScreen.cursorPos].id, 1);
		this.owner.owner.buildMenuButtons();
	}
}
