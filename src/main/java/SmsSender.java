/*
 * Sends one text message from a runnable. It opens a message connection to the address, sends the
 * payload, then runs either the success or the failure task and closes the connection.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSender implements Runnable {
    private final String address;
    private final String payload;
    private final Task onSuccess;
    private final Task onFailure;

    SmsSender(final String address, final String payload, final Task onSuccess, final Task onFailure) {
        this.address = address;
        this.payload = payload;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public final void run() {
        MessageConnection connection = null;
        try {
            connection = (MessageConnection)Connector.open(this.address);
            final TextMessage sms = (TextMessage)connection.newMessage("text");
            sms.setAddress(this.address);
            sms.setPayloadText(this.payload);
            connection.send(sms);
            // If the success task throws, the catch below runs the failure task as well.
            this.onSuccess.run();
        }
        catch (Exception e) {
            this.onFailure.run();
        }
        finally {
            try {
                // The connection is null when Connector.open failed, so there is nothing to close;
                // errors on close are ignored.
                if (connection != null) {
                    connection.close();
                }
            }
            catch (Exception e) {
            }
        }
    }
}
