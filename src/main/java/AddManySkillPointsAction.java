final class AddManySkillPointsAction implements Task {

	private AddSkillPointsMenuAction owner;

	AddManySkillPointsAction(final AddSkillPointsMenuAction _owner) {
		this.owner = _owner;
	}

	@Override
	public final void run() {
		// Opens the skill-point prompt on the owner's owner screen.
		this.owner.owner.showSkillPointsPrompt();
	}
}
