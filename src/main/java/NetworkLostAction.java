/**
 * OK of "Rớt mạng": resets the player and goes back to login (ResetGameTask).
 */
final class NetworkLostAction implements Task {
	private final Task task;

	NetworkLostAction(NetworkManager manager) {
		this.task = new ResetGameTask(manager);
	}

	public final void run() {
		this.task.run();
	}
}
