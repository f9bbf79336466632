import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

final class IpFetcher implements Runnable {

    IpFetcher(NetworkManager manager) {
    }

    /**
     * Waits 1 second, then fetches ipUrl by GET. A non-200 response ends silently.
     */
    public final void run() {
        try {
            Thread.sleep(1000L);
            System.out.println(GameMidlet.ipUrl);
            HttpConnection connection;
            (connection = (HttpConnection) Connector.open(GameMidlet.ipUrl)).setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "//text plain");
            connection.setRequestProperty("Connection", "close");
            if (connection.getResponseCode() != 200) {
                return;
            }

            String ip = "";
            InputStream stream = ((InputConnection) connection).openInputStream();
            int length;
            // The body is read only when the server reports a content length.
            if ((length = (int) ((ContentConnection) connection).getLength()) != -1) {
                byte[] buffer = new byte[length];
                stream.read(buffer);
                ip = new String(buffer);
            }

            System.out.println(new StringBuffer("New ip: ").append(ip).toString());
            // The fetched host is stored before connecting, so it survives a failed connect.
            Rms.writeRecord("NJIP", ip.getBytes());
            NetworkClient.getInstance().connect((new StringBuffer("socket://")).append(ip).toString());
            // Set after connect has been requested.
            NetworkManager.connectFailed = true;
        } catch (Exception e) {
            // Any failure is only printed, with no retry here.
            e.printStackTrace();
        }

    }
}
