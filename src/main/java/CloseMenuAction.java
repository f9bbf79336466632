/**
 * Only hides the list menu; unlike closeMenu, it does not rebuild the soft keys.
 */
final class CloseMenuAction implements Task {

	CloseMenuAction(final GameMenuScreen _menu) {
	}

	@Override
	public final void run() {
		GameView.hideMenu();
	}
}
