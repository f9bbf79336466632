import java.io.IOException;
import java.util.Vector;

/**
 * Consumer loop for queued messages; Vector locks each call, so enqueue from another thread keeps
 * the queue intact.
 */
final class EventPump implements Runnable {

    /** Reference to network client */
    private NetworkClient client;

    /** Queue of pending game messages (bounded only by heap size) */
    private final Vector messages;

    /**
     * Constructor initializes message queue.
     * 
     * @param client - parent NetworkClient instance
     */
    public EventPump(NetworkClient client) {
        this.client = client;
        this.messages = new Vector();
    }

    /**
     * Enqueue a message for later processing.
     * 
     * @param message - ByteMessage to queue
     */
    public final void enqueue(ByteMessage message) {
        this.messages.addElement(message);
    }

    public final void run() {
        try {
            // Never taken; keeps the IOException handler valid
            if (false) {
                throw (IOException) null;
            }
            do {
                while (true) {
                    // Check if client is still running
                    if (!this.client.connected) {
                        // Leaving on disconnect drops anything still queued without handling it.
                        return;
                    }

                    // Only process messages if ready
                    if (this.client.ready) {
                        // Process all queued messages
                        while (this.messages.size() > 0) {
                            // Get next message from queue
                            ByteMessage msg = (ByteMessage) this.messages.elementAt(0);
                            // The read-then-remove pair assumes this loop is the only remover of
                            // the head.
                            this.messages.removeElementAt(0);

                            // Handle message
                            NetworkClient.writeMessage(this.client, msg);
                        }
                    }

                    // Sleep briefly to avoid busy-loop
                    try {
                        // Interrupts are swallowed, so only a disconnect ends the thread.
                        Thread.sleep(10L); // 10ms sleep
                    } catch (InterruptedException e) {
                        // Ignore interrupt
                    }
                }
            } while (true);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }
}
