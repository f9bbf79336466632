/**
 * OK of "Không thể kết nối": back to the login screen (ReloadTask).
 */
final class ConnectFailedAction implements Task {
	private final Task task;

	ConnectFailedAction(NetworkManager manager) {
		this.task = new ReloadTask(manager);
	}

	public final void run() {
		this.task.run();
	}
}
