import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class IpFetcher implements Runnable {

    IpFetcher(NetworkManager manager) {
    }

    /**
     * Waits 1 second, then fetches ipListUrl by GET; when that fails, the next connect() shows the alert.
     */
    public final void run() {
        try {
            Thread.sleep(1000L);
            System.out.println(GameMidlet.ipListUrl);
            HttpConnection connection = (HttpConnection) Connector.open(GameMidlet.ipListUrl);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "//text plain");
            connection.setRequestProperty("Connection", "close");
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                NetworkManager.connectFailed = true;
                NetworkManager.getInstance().connect();
                return;
            }

            String ip = "";
            InputStream stream = connection.openInputStream();
            int length;
            // With a content length the body is read in one call; without one, up to its end.
            if ((length = (int) connection.getLength()) != -1) {
                byte[] buffer = new byte[length];
                stream.read(buffer);
                ip = new String(buffer);
            } else {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int b;
                while ((b = stream.read()) != -1) {
                    body.write(b);
                }
                ip = new String(body.toByteArray());
            }
            ip = ip.trim();

            System.out.println(new StringBuffer("New ip: ").append(ip).toString());
            // The fetched host is stored before connecting, so it survives a failed connect.
            Rms.writeRecord("NJIP", ip.getBytes());
            // also set before connecting, so that a quick failure of this address shows the alert
            NetworkManager.connectFailed = true;
            NetworkClient.getInstance().connect((new StringBuffer("socket://")).append(ip).toString());
            // Set after connect has been requested.
            NetworkManager.connectFailed = true;
        } catch (Exception e) {
            e.printStackTrace();
            NetworkManager.connectFailed = true;
            NetworkManager.getInstance().connect();
        }

    }
}
