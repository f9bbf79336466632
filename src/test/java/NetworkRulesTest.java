import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules of the network part: the frame layout with the XOR key off and on, the key built from
 * message -27, and the data-version and cache branches of -28/4. Also holds the small helpers the
 * other rule tests share (the headless device, the sent queue, the text of the open box).
 */
public class NetworkRulesTest {

	/** Starts MicroEmulator's headless device with memory record stores, once a JVM. */
	static void startEmulator() throws Exception {
		if (org.microemu.MIDletBridge.getMicroEmulator() != null) {
			return;
		}
		org.microemu.app.Common c = (org.microemu.app.Common) get(new org.microemu.app.Headless(), "emulator");
		ArrayList args = new ArrayList();
		args.add("--rms");
		args.add("memory");
		c.initParams(args, new org.microemu.app.util.DeviceEntry("Default device", null,
				"org/microemu/device/default/device.xml", true, false), org.microemu.device.j2se.J2SEDevice.class);
	}

	static Object get(Object o, String name) throws Exception {
		Class k = o instanceof Class ? (Class) o : o.getClass();
		Field f = k.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o instanceof Class ? null : o);
	}

	/** Takes the messages queued on the client's send queue so far, as "type:b,b,...". */
	static String sent() throws Exception {
		Vector q = (Vector) get(NetworkClient.getPump(NetworkClient.getInstance()), "messages");
		StringBuffer sb = new StringBuffer();
		while (q.size() > 0) {
			ByteMessage m = (ByteMessage) q.elementAt(0);
			q.removeElementAt(0);
			sb.append(sb.length() > 0 ? " " : "").append(m.type).append(':');
			byte[] b = m.getBytes();
			for (int i = 0; i < b.length; i++) {
				sb.append(i > 0 ? "," : "").append(b[i]);
			}
		}
		return sb.toString();
	}

	/** The text of the open message box (its lines joined, spaces dropped), or null. */
	static String shown() throws Exception {
		if (GameView.activeDialog == null) {
			return null;
		}
		String[] lines = (String[]) get(GameView.activeDialog, "lines");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			sb.append(lines[i]);
		}
		return bare(sb.toString());
	}

	static String bare(String s) {
		return s.replaceAll("\\s+", "");
	}

	@BeforeClass
	public static void setUpClass() throws Exception {
		startEmulator();
	}

	@Before
	public void setUp() throws Exception {
		GameView.activeDialog = null;
		sent();
	}

	private static byte[] frames(NetworkClient writer, ByteMessage[] msgs) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		NetworkClient.setDataOut(writer, new DataOutputStream(bytes));
		for (int i = 0; i < msgs.length; i++) {
			NetworkClient.writeMessage(writer, msgs[i]);
		}
		return bytes.toByteArray();
	}

	/** Runs the client's reader over the bytes; the end of the bytes ends the connection. */
	private static NetworkClient read(byte[] wire) {
		final NetworkClient reader = new NetworkClient();
		final InputStream bytes = new ByteArrayInputStream(wire);
		reader.in = new DataInputStream(new InputStream() {
			public int read() throws java.io.IOException {
				int b = bytes.read();
				reader.connected = b >= 0;
				return b;
			}
		});
		reader.connected = true;
		reader.handler = NetworkManager.getInstance();
		new MessageReader(reader).run();
		return reader;
	}

	private static ByteMessage text(int type, String s) throws Exception {
		ByteMessage m = new ByteMessage((byte) type);
		m.getDataOutput().writeUTF(s);
		return m;
	}

	@Test
	public void withoutKeyAFrameIsTypeLengthPayloadAndReadsBack() throws Exception {
		byte[] wire = frames(new NetworkClient(), new ByteMessage[] { text(-26, "Xin chào") });
		byte[] utf = "Xin chào".getBytes("UTF-8");
		assertEquals(5 + utf.length, wire.length);
		assertEquals(-26, wire[0]);
		assertEquals(0, wire[1]);
		assertEquals(2 + utf.length, wire[2]);
		assertEquals(utf.length, wire[4]);
		assertEquals(utf[0], wire[5]);
		NetworkClient r = read(wire);
		assertNull(r.key);
		assertEquals("Xinchào", shown());
	}

	@Test
	public void keyFromMinus27IsRunningXorAndFramesAfterItAreXoredCyclically() throws Exception {
		ByteMessage k = new ByteMessage((byte) -27);
		k.getDataOutput().write(new byte[] { 3, 3, 5, 6 });
		NetworkClient writer = new NetworkClient();
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		all.write(frames(writer, new ByteMessage[] { k }));
		// the server's side of the key: 3, 5, 6 becomes 3, 6, 0
		writer.key = new byte[] { 3, 6, 0 };
		writer.encrypted = true;
		// a 400-byte payload: its length byte 0x90 must not spread its sign
		String first = new String(new char[398]).replace('\0', 'a');
		byte[] enc = frames(writer, new ByteMessage[] { text(-26, first), text(-26, "Tin thứ hai") });
		all.write(enc);

		byte[] plain = frames(new NetworkClient(), new ByteMessage[] { text(-26, first), text(-26, "Tin thứ hai") });
		assertEquals(plain.length, enc.length);
		for (int i = 0; i < plain.length; i++) {
			assertEquals("byte " + i, (byte) (plain[i] ^ writer.key[i % 3]), enc[i]);
		}
		NetworkClient r = read(all.toByteArray());
		assertArrayEquals(new byte[] { 3, 6, 0 }, r.key);
		assertEquals("Tinthứhai", shown());
	}

	// ---- -28/4: the server's table versions against the cached ones ----

	private static final byte[][] TABLES = { StubData.dataTable(), StubData.mapTable(), StubData.skillTable(),
			StubData.itemTable() };
	private static final String[] NAMES = { "data", "map", "skill", "item" };

	/** Caches the four tables as a finished download would, then the server sends its versions. */
	private static void versions(int changed, boolean badCache) throws Exception {
		for (int i = 0; i < 4; i++) {
			Rms.save(NAMES[i], i == changed && badCache ? new byte[] { TABLES[i][0] } : TABLES[i]);
		}
		GameMenuScreen.clientDataVersion = TABLES[0][0];
		GameMenuScreen.clientMapVersion = TABLES[1][0];
		GameMenuScreen.clientSkillVersion = TABLES[2][0];
		GameMenuScreen.clientItemVersion = TABLES[3][0];
		GameMenuScreen.questNpcIds = null;
		TileMap.mapNames = null;
		GameMenuScreen.jobs = null;
		ByteMessage m = new ByteMessage((byte) -28);
		m.getDataOutput().writeByte(4);
		for (int i = 0; i < 4; i++) {
			m.getDataOutput().writeByte(TABLES[i][0] + (i == changed && !badCache ? 1 : 0));
		}
		NetworkManager.getInstance().handleMessage(new ByteMessage((byte) -28, m.getBytes()));
	}

	@Test
	public void sameVersionsLoadTheCachedTablesAndRequestNothing() throws Exception {
		versions(-1, false);
		assertEquals("-28:1", sent());
		assertNotNull(GameMenuScreen.questNpcIds);
		assertNotNull(GameMenuScreen.expThresholds);
		assertNotNull(TileMap.mapNames);
		assertNotNull(GameMenuScreen.jobs);
		assertNotNull(ItemTemplates.get((short) 0));
	}

	@Test
	public void aChangedVersionRequestsOnlyThatTable() throws Exception {
		for (int t = 0; t < 4; t++) {
			versions(t, false);
			assertEquals("table " + t, "-28:" + (5 + t), sent());
		}
	}

	@Test
	public void anUnreadableCacheRequestsTheTableAndForgetsItsVersion() throws Exception {
		versions(1, true);
		assertEquals("-28:6", sent());
		assertEquals(-1, GameMenuScreen.clientMapVersion);
		assertEquals(TABLES[0][0], GameMenuScreen.clientDataVersion);
	}
}
