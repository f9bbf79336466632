import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * Opens the socket for NetworkClient.connect on its own thread, under the 20-second
 * ConnectionCloser watchdog, then starts the reader and the send queue.
 */
final class ClientHolder implements Runnable {
	NetworkClient client;
	private final String host;

	ClientHolder(NetworkClient client, String host) {
		this.client = client;
		this.host = host;
	}

	public final void run() {
		client.connecting = true;
		NetworkClient.timedOut = false;
		new Thread(new ConnectionCloser(this)).start();
		try {
			SocketConnection sc = (SocketConnection) Connector.open(host);
			NetworkClient.setSocket(client, sc);
			client.in = new DataInputStream(sc.openInputStream());
			NetworkClient.setDataOut(client, new DataOutputStream(sc.openOutputStream()));
			client.connected = true;
			client.connecting = false;
			client.lastActivity = System.currentTimeMillis();
			client.thread = new Thread(new MessageReader(client));
			client.thread.start();
			new Thread(NetworkClient.getPump(client)).start();
			NetworkClient.ready = true;
			NetworkManager.connectFailed = false;
		} catch (Exception e) {
			e.printStackTrace();
			client.connecting = false;
			// the watchdog has already closed this attempt and asked for the next one
			if (!NetworkClient.timedOut && client.handler != null) {
				client.handler.connect();
			}
		}
	}
}
