/**
 * Watchdog run on its own thread: after sleeping 20 seconds, if the owner's client is still
 * connecting, it closes the socket, sets the timeout flag, clears both connection flags and asks
 * the handler to connect again.
 */
final class ConnectionCloser implements Runnable {

    private ClientHolder owner;

    ConnectionCloser(ClientHolder owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException ignored) {
        }

        if (this.owner.client.connecting) {
            try {
                NetworkClient.getSocket(this.owner.client).close();
            } catch (Exception ignored) {
            }

            NetworkClient.timedOut = true;
            this.owner.client.connecting = false;
            this.owner.client.connected = false;
            this.owner.client.handler.connect();
        }
    }
}
