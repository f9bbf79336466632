/*
 * Reads framed messages from the client's stream on its own thread while it stays connected. Each
 * frame is a type byte, a two-byte big-endian size and the payload. After a key message (type -27)
 * arrives, every byte is decrypted. Other messages go to the handler. If the loop ends while the
 * client still counts as connected, the handler reconnects or reports the lost network, and the
 * socket is closed.
 */
import java.io.IOException;

final class MessageReader implements Runnable {

    private NetworkClient client;

    MessageReader(NetworkClient client) {
        this.client = client;
    }

    public final void run() {
        try {
            while (this.client.isConnected()) {
                byte msgType = this.client.in.readByte();

                if (this.client.encrypted) {
                    msgType = NetworkClient.decrypt(this.client, msgType);
                }

                int payloadSize;

                if (this.client.encrypted) {
                    byte sizeFirst = this.client.in.readByte();
                    byte sizeSecond = this.client.in.readByte();
                    // The & 255 stops negative bytes from sign-extending; for example, decrypted
                    // bytes 1 and 44 give (1 << 8) | 44 = 300.
                    payloadSize = (NetworkClient.decrypt(this.client, sizeFirst) & 255) << 8 | (NetworkClient.decrypt(this.client, sizeSecond) & 255);
                } else {
                    payloadSize = this.client.in.readUnsignedShort();
                }

                byte[] payload = new byte[payloadSize];

                int bytesRead = 0;
                int totalRead = 0;

                // read may return fewer bytes than asked, so this repeats until the payload is
                // full or the stream returns -1.
                while (bytesRead != -1 && totalRead < payloadSize) {
                    if ((bytesRead = this.client.in.read(payload, totalRead, payloadSize - totalRead)) > 0) {
                        totalRead += bytesRead;
                        this.client.bytesReceived += totalRead + 5;
                        int totalBytes = NetworkClient.getInstance().bytesReceived + NetworkClient.getInstance().bytesSent;
                        // traffic label, built but not shown anywhere
                        String text = (new StringBuffer(String.valueOf(totalBytes / 1024))).append(".").append(totalBytes % 1024 / 102).append("Kb").toString();
                    }
                }

                if (this.client.encrypted) {
                    for (int i = 0; i < payload.length; ++i) {
                        payload[i] = NetworkClient.decrypt(this.client, payload[i]);
                    }
                }

                ByteMessage msg = new ByteMessage(msgType, payload);

                try {
                    // The key message is consumed here and never reaches the handler; continue
                    // moves straight to the next frame.
                    if (msg.type == -27) {
                        this.readXorKey(msg);
                        continue;
                    }

                    this.client.handler.handleMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ignored) {
        }

        if (this.client.connected) {
            if (this.client.handler != null) {
                // Within 500 ms of the last activity the handler reconnects; after a longer gap it
                // shows the lost-network notice.
                if (System.currentTimeMillis() - this.client.lastActivity > 500L) {
                    this.client.handler.showNetworkLost();
                } else {
                    this.client.handler.connect();
                }
            }

            if (NetworkClient.getSocket(this.client) != null) {
                NetworkClient.closeAll(this.client);
            }
        }
    }

    private void readXorKey(ByteMessage msg) throws IOException {
        byte length = msg.reader().readByte();
        this.client.key = new byte[length];

        for (int i = 0; i < length; ++i) {
            this.client.key[i] = msg.reader().readByte();
        }

        // Each byte is XORed with the already combined byte before it, so byte i becomes the XOR
        // of received bytes 0 to i; for example, 3, 5, 6 become 3, 6, 0.
        for (int i = 0; i < this.client.key.length - 1; ++i) {
            this.client.key[i + 1] = (byte) (this.client.key[i + 1] ^ this.client.key[i]);
        }

        this.client.encrypted = true;
    }
}
