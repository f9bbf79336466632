final class RefreshAction2 implements Task {

	private AddStackMenuAction owner;

	RefreshAction2(final AddStackMenuAction _owner) {
		this.owner = _owner;
	}

	@Override
	public final void run() {
		// Shows the alternate close menu on the owner's owner screen.
		this.owner.owner.showSkillPointsPrompt();
	}
}
