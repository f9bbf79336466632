final class ViewSplitItemAction implements Task {
	
	private GameMenuScreen owner;

	ViewSplitItemAction(GameMenuScreen owner) {
		this.owner = owner;
	}

	/**
	 * splitItem is read when this runs, not when the command is built, so it acts on whatever
	 * entry is current at that moment.
	 */
	public final void run() {
		owner.showEntry(3, GameMenuScreen.splitItem);
	}
	
}
