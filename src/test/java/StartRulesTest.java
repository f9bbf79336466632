import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server address saved in the record store NJIP, as GameMidlet's constructor reads it at the
 * start: "ip:port" replaces both, no colon keeps both, a port that is no number keeps the new host;
 * and the address an IP list answers, stored there.
 */
public class StartRulesTest {

	@BeforeClass
	public static void setUpClass() throws Exception {
		NetworkRulesTest.startEmulator();
	}

	@After
	public void tearDown() {
		GameView.running = false;
	}

	/** Starts the MIDlet with the address saved, from the built-in address 10.0.0.1:14444. */
	private static void start(String saved) {
		Rms.save("NJIP", saved.getBytes());
		GameMidlet.serverIp = "10.0.0.1";
		GameMidlet.serverPort = 14444;
		new GameMidlet();
		GameView.running = false;
	}

	@Test
	public void hostAndPortReplaceTheBuiltInOnes() {
		start("127.0.0.2:15555");
		assertEquals("127.0.0.2", GameMidlet.serverIp);
		assertEquals(15555, GameMidlet.serverPort);
	}

	@Test
	public void noColonKeepsTheBuiltInAddress() {
		start("127.0.0.2");
		assertEquals("10.0.0.1", GameMidlet.serverIp);
		assertEquals(14444, GameMidlet.serverPort);
	}

	@Test
	public void aPortThatIsNoNumberKeepsTheNewHostAndTheOldPort() {
		start("127.0.0.2:cổng");
		assertEquals("127.0.0.2", GameMidlet.serverIp);
		assertEquals(14444, GameMidlet.serverPort);
	}

	@Test
	public void anIpListAnsweredWithoutALengthIsReadToItsEnd() throws Exception {
		ServerSocket game = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final String address = "127.0.0.1:" + game.getLocalPort();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0); // chunked, no Content-Length
			ex.getResponseBody().write(address.getBytes());
			ex.close();
		});
		http.start();
		GameMidlet.ipListUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		new IpFetcher(null).run();
		http.stop(0);
		assertEquals(address, new String(Rms.load("NJIP")));
	}
}
