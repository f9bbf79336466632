/**
 * Task that only hides the game menu and ignores the screen it is given.
 */
final class FriendAction implements Task {

	FriendAction(final GameMenuScreen _menu) {
	}

	@Override
	public final void run() {
		GameView.hideMenu();
	}
}
