/**
 * Declines the trade invitation (RedrawTask, request 39).
 */
final class DeclineInviteAction implements Task {
	private final Task task;

	DeclineInviteAction(NetworkManager manager) {
		this.task = new RedrawTask(manager);
	}

	public final void run() {
		this.task.run();
	}
}
