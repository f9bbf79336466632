/**
 * Task that asks the server to revive the player in the village. The argument is unused.
 */
final class ReturnToVillageAction implements Task {

	ReturnToVillageAction(final DeathMenuAction mainMenuAction) {
	}

	public final void run() {
		GameService.getInstance().reviveInVillage();
	}
}
