final class ClearSelectionCommand implements Task {
	
	private GameMenuScreen owner;

	ClearSelectionCommand(GameMenuScreen owner) {
		this.owner = owner;
	}

	/**
	 * splitItem must be non-null here. Its reference is held in a local so it can go back into
	 * the bag before the static field is cleared.
	 */
	public final void run() {
		ItemInfo packet = GameMenuScreen.splitItem;
		GameCharacter.getPlayer().bag[packet.index] = packet;
		GameMenuScreen.splitItem = null;
		// This nulls the slots while keeping the array and its length.
		if(GameMenuScreen.splitStones != null) {
			for(int i = 0; i < GameMenuScreen.splitStones.length; ++i) {
				GameMenuScreen.splitStones[i] = null;
			}
		}

		owner.centerSoftKey = null;
		owner.leftSoftKey = null;
		owner.closeMenu();
	}
	
}
