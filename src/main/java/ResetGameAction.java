/**
 * Task that clears the shared open flag and the screen's popup title, popup lines and center soft
 * key, then resets the screen's state.
 */
final class ResetGameAction implements Task {

	private GameMenuScreen game;

	ResetGameAction(final GameMenuScreen _menu) {
		this.game = _menu;
	}

	@Override
	public final void run() {
		GameMenuScreen.detailOrPopupOpen = false;
		this.game.popupTitle = null;
		this.game.popupLines = null;
		this.game.centerSoftKey = null;
		this.game.resetState();
	}
}
