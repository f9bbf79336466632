/*
 * MIDlet entry point. The constructor resolves the server address, sets the network listener,
 * builds and initializes GameView, and prepares the splash screen. startApp then puts the shared
 * MainCanvas on the display. Address sources apply in order (defaults, then application
 * properties, then an RMS record), so a saved record overrides both. exit clears the running flag
 * before notifying destruction.
 */
import MrAn.microedition.midlet.MIDlet;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public class GameMidlet extends MIDlet {
	public static String serverIp = "203.0.113.73";
	public static int serverPort = 14444;
	public static byte mode = 0;
	public static String ipListUrl = "http://gamehost.example/srvip/nj.txt";
	public static GameMidlet instance;
	private static GameView display;

	public GameMidlet() {
		instance = this;
		// MIDlet attributes (a .jad given to MicroEmulator with --propertiesjad) replace the
		// defaults: Server-Address "host:port", IP-List-URL (none with Server-Address alone).
		String attr = this.getAppProperty("Server-Address");
		// indexOf(':') > 0 requires a non-empty host before the colon. A port that fails to parse
		// keeps the previous port, although the host has already been replaced and the list URL
		// dropped.
		if (attr != null && attr.indexOf(':') > 0) {
			serverIp = attr.substring(0, attr.indexOf(':')).trim();
			ipListUrl = null;
			try {
				serverPort = Integer.parseInt(attr.substring(attr.indexOf(':') + 1).trim());
			} catch (NumberFormatException e) {
			}
		}
		// This property is read after Server-Address, so setting both keeps a list URL even though
		// Server-Address cleared it.
		attr = this.getAppProperty("IP-List-URL");
		if (attr != null && attr.trim().length() > 0) {
			ipListUrl = attr.trim();
		}
		
		// a server address saved as "ip:port" overrides the default one
		byte[] rms = Rms.readRecord("NJIP");
		String address = null;
		if (rms != null){
			address = new String(rms);
		}
		// The record is decoded with the platform default charset. With no colon, substring throws
		// before any field changes. A bad port throws after serverIp is already replaced, so the
		// host changes and the port does not.
		if (address != null){
			try {
				System.out.println("NEW IP FROM RMS: " + address);
				int idx = address.indexOf(":");
				String ip = address.substring(0, idx);
				String port = address.substring(idx + 1);
				serverIp = ip;
				serverPort = Integer.parseInt(port);
			} catch (Exception e) {
			}
		}
		 
		NetworkClient.getInstance().setListener(NetworkManager.getInstance());
		instance = this;
		display = new GameView();
		display.init();
		
		SplashScreen.frame = 0;
		try {
			// A missing or unreadable image is ignored, and the splash screen is still created.
			SplashScreen.image = Image.createImage("/lg.png");
		} catch (IOException e) {
		}
		GameView.splashScreen = new SplashScreen();
	}

	public void startApp() {
		Display.getDisplay(this).setCurrent(MainCanvas.instance);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public final void exit() {
		GameView.running = false;
		System.gc();
		this.notifyDestroyed();
	}
	public static void openUrl(String url) {
		// A null or empty URL does nothing. If the platform request throws
		// ConnectionNotFoundException, notifyDestroyed is skipped and the app keeps running.
		if (url == null || url.equals("")) {
			return;
		}
		try {
			GameMidlet.instance.platformRequest(url);
                        GameMidlet.instance.notifyDestroyed();
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
