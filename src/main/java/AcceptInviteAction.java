/**
 * Accepts the trade invitation of the character (SendIntTask, request 37).
 */
final class AcceptInviteAction implements Task {
	private final Task task;

	AcceptInviteAction(NetworkManager manager, int charId) {
		this.task = new SendIntTask(manager, charId);
	}

	public final void run() {
		this.task.run();
	}
}
