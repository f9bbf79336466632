import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: the stand-in server on free loopback ports and GameMidlet in MicroEmulator's
 * Headless host in this JVM; keys go in where the phone's keys go (the display's key events).
 */
final class ClientHarness {

	/** Stub server, client pointed at it (Server-Address and IP list). */
	static GameServerStub start() throws Exception {
		GameServerStub stub = GameServerStub.start(0, 0);
		startClient("127.0.0.1:" + stub.port(), "http://127.0.0.1:" + stub.httpPort() + "/");
		return stub;
	}

	/** A loopback port nobody listens on. */
	static int deadPort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int p = s.getLocalPort();
		s.close();
		return p;
	}

	/** Writes the .jad and starts the MIDlet; waits for the login screen. ipList null: no attribute. */
	static void startClient(String address, String ipList) throws Exception {
		File jad = File.createTempFile("client", ".jad");
		jad.deleteOnExit();
		String text = "MIDlet-1: GameMidlet, , GameMidlet\nMIDlet-Name: GameMidlet\nMIDlet-Vendor: test\n"
				+ "MIDlet-Version: 1.0\nServer-Address: " + address + "\n" + (ipList == null ? "" : "IP-List-URL: " + ipList + "\n");
		FileOutputStream out = new FileOutputStream(jad);
		out.write(text.getBytes("UTF-8"));
		out.close();
		System.setProperty("java.awt.headless", "true");
		final String[] args = { "--rms", "memory", "--appclassloader", "system", "--propertiesjad", jad.getPath(), "GameMidlet" };
		Thread t = new Thread() {
			public void run() {
				org.microemu.app.Headless.main(args);
			}
		};
		t.setDaemon(true);
		t.start();
		// the engine's classes need the device, so touch them only once the MIDlet runs
		waitUntil(() -> MIDletBridge.getCurrentMIDlet() instanceof GameMidlet, 30000);
		waitUntil(() -> GameView.currentScreen instanceof AccountScreen, 30000);
	}

	/** Polls until the condition holds; fails after ms. */
	static void waitUntil(BooleanSupplier c, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!c.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				assertTrue("timed out; dialog: " + dialogText() + "; screen: " + GameView.currentScreen, false);
			}
			Thread.sleep(50);
		}
	}

	/** Lets the engine run n frames (at most 5 s, as a MIDlet that ended runs none). */
	static void frames(int n) throws InterruptedException {
		int f = GameView.frameCount + n;
		long end = System.currentTimeMillis() + 5000;
		while (GameView.frameCount < f && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(GameMidlet.instance).getDisplayAccess();
	}

	/** Presses and releases a key, then waits until the engine has seen it. */
	static void press(int key) throws InterruptedException {
		display().keyPressed(key);
		display().keyReleased(key);
		frames(3);
	}

	/** Types letters, digits in a numeric field, or other characters, as keys. */
	static void type(String text) throws InterruptedException {
		for (int i = 0; i < text.length(); i++) {
			display().keyPressed(text.charAt(i));
			display().keyReleased(text.charAt(i));
		}
		frames(3);
	}

	/** The text of the message box on screen, "" when none. */
	static String dialogText() {
		MessageDialog box = GameView.activeDialog;
		if (box == null) {
			return "";
		}
		try {
			Field f = MessageDialog.class.getDeclaredField("lines");
			f.setAccessible(true);
			return String.join(" ", (String[]) f.get(box));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void waitDialog(String text, long ms) throws InterruptedException {
		waitUntil(() -> dialogText().contains(text), ms);
	}

	/** Registers the account through the login menu, then logs in; waits for the character list. */
	static void login(String account, String password) throws InterruptedException {
		waitUntil(() -> GameView.currentScreen instanceof AccountScreen && GameView.activeDialog == null, 20000);
		press(-6); // Menu
		press(-5); // Đăng ký
		type(account);
		press(-2);
		type(password);
		press(-2);
		type(password);
		press(-5); // Đăng ký
		waitDialog("Đăng ký thành công", 20000);
		press(-5);
		press(-6); // Trở về
		press(-5); // Đăng nhập
		waitUntil(() -> GameView.currentScreen instanceof MenuScreen, 20000);
	}

	/** Creates a character in the first slot when it is empty, selects it, waits for the map. */
	static void enterGame(String name) throws InterruptedException {
		if (MenuScreen.getInstance().names[0] == null) {
			press(-6); // Chọn: the empty slot opens the create screen
			waitUntil(() -> GameView.currentScreen instanceof OptionsMenu, 5000);
			type(name);
			press(-5); // Tạo mới
			waitUntil(() -> GameView.currentScreen instanceof MenuScreen && name.equals(MenuScreen.getInstance().names[0]), 5000);
		}
		press(-6);
		waitUntil(() -> GameView.currentScreen instanceof GameMenuScreen, 20000);
		frames(5);
	}

	/**
	 * A second player on a raw socket, for what one client sees of another: the key frame (-27,
	 * clear), then frames of type, two byte length and payload, each byte XOR'd with the key.
	 * It reads and drops what the server sends.
	 */
	static final class RawClient {
		private final OutputStream out;
		private byte[] key;
		private int writePos;

		RawClient(int port) throws IOException {
			Socket s = new Socket("127.0.0.1", port);
			final DataInputStream in = new DataInputStream(s.getInputStream());
			out = s.getOutputStream();
			in.readByte();
			byte[] k = new byte[in.readShort()];
			in.readFully(k);
			key = new byte[k.length - 1];
			for (int i = 0; i < key.length; i++) {
				key[i] = (byte) (k[i + 1] ^ (i > 0 ? key[i - 1] : 0));
			}
			Thread t = new Thread() {
				public void run() {
					try {
						int pos = 0;
						while (true) {
							byte[] h = new byte[3];
							in.readFully(h);
							for (int i = 0; i < 3; i++) {
								h[i] ^= key[pos++ % key.length];
							}
							int n = (h[1] & 255) << 8 | h[2] & 255;
							in.readFully(new byte[n]);
							pos += n;
						}
					} catch (IOException e) {
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}

		/** Sends a frame; the arguments are written as UTF (String), short (Short) or byte (Integer). */
		void send(int type, Object... args) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			for (Object a : args) {
				if (a instanceof String) {
					d.writeUTF((String) a);
				} else if (a instanceof Short) {
					d.writeShort((Short) a);
				} else {
					d.writeByte((Integer) a);
				}
			}
			byte[] p = b.toByteArray();
			byte[] f = new byte[3 + p.length];
			f[0] = (byte) type;
			f[1] = (byte) (p.length >> 8);
			f[2] = (byte) p.length;
			System.arraycopy(p, 0, f, 3, p.length);
			for (int i = 0; i < f.length; i++) {
				f[i] ^= key[writePos++ % key.length];
			}
			out.write(f);
			out.flush();
		}
	}
}
