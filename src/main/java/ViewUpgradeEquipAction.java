/**
 * Shows entry 3 for GameMenuScreen.upgradeItem, read when run, not when built.
 */
final class ViewUpgradeEquipAction implements Task {
	private GameMenuScreen owner;

	ViewUpgradeEquipAction(GameMenuScreen screen) {
		owner = screen;
	}

	public final void run() {
		owner.showEntry(3, GameMenuScreen.upgradeItem);
	}
}
