/**
 * Task whose constructor ignores its argument and whose run does nothing.
 */
final class NoopAction implements Task {

	NoopAction(final DeathMenuAction mainMenuAction) {
	}

	public final void run() {
	}
}
