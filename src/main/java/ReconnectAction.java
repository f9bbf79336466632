/**
 * Task that asks the game service to reconnect and ignores its menu argument.
 */
final class ReconnectAction implements Task {

	ReconnectAction(final ConnectionMenuAction _menu) {
	}

	@Override
	public final void run() {
		GameService.getInstance().reconnect();
	}
}
