/**
 * NetworkManager's retry: fetches the IP list and dials the address found there (IpFetcher).
 */
final class ConnectTask implements Runnable {
	private final NetworkManager manager;

	ConnectTask(NetworkManager manager) {
		this.manager = manager;
	}

	public final void run() {
		new IpFetcher(this.manager).run();
	}
}
