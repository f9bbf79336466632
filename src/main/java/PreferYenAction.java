/**
 * Sets the static preferYen flag before reshowing entry 3 for upgradeItem.
 */
final class PreferYenAction implements Task {
	private GameMenuScreen owner;

	PreferYenAction(GameMenuScreen screen) {
		owner = screen;
	}

	public final void run() {
		GameMenuScreen.preferYen = true;
		owner.showEntry(3, GameMenuScreen.upgradeItem);
	}
}
