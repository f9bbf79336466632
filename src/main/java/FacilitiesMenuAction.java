/**
 * Shows the facilities list menu, with entries for the shops, upgrade, refine, storage and split.
 */
final class FacilitiesMenuAction implements Task {

	private GameMenuScreen gameMenuScreen;

	FacilitiesMenuAction(final GameMenuScreen gameMenuScreen) {
		this.gameMenuScreen = gameMenuScreen;
	}

	public final void run() {
		this.gameMenuScreen.buildSubMenu();
	}
}
