import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The engine: one instance made by GameMidlet. Runs the update and paint loop, keeps the key
 * state, the current screen, the list menu, the message box and the step log.
 */
public final class GameView implements Runnable {

	private static GameView instance;

	// screen size, read from MainCanvas every frame
	public static int screenWidth = 240;
	public static int screenHeight = 320;
	public static int halfScreenWidth = 120;
	public static int centerY = 160;

	public static boolean running;
	/** Milliseconds slept between frames (the server changes it). */
	public static int delay = 100;
	public static int frameCount;

	/** Pressed this frame, by index: 0-9 digits, 10 '*', 11 '#', 2/4/6/8 also the arrows, 5 fire, 12/13 left/right soft key. */
	public static boolean[] keyPressed = new boolean[14];
	/** Held down until released. */
	public static boolean[] keyHeld = new boolean[14];
	private static boolean[] pressedQueue = new boolean[14];
	private static Vector rawKeys = new Vector();

	public static GameScreen currentScreen;
	public static SplashScreen splashScreen;
	/** load() shows the login screen. */
	public static Fonts fonts = Fonts.normal;

	/** The one list menu. */
	public static final ListMenu menu = new ListMenu();
	/** The shared message box that menus fill, and the box now on screen (null when none). */
	public static final MessageDialog messageDialog = new MessageDialog();
	public static MessageDialog activeDialog;
	private static final MessageDialog statusBox = new MessageDialog();
	/** Task of the server prompt (48, 49) on screen; null once answered. */
	public static Task pendingTask;

	public static Image[] cornerImages = new Image[4];
	/** Dust puffs {x, y, dir, frames left}, in map coordinates. */
	public static Vector dust = new Vector();

	// step logs of the update, paint and session threads (ErrorDialog lists them); the loop
	// clears the first two each frame, NetworkManager clears sessionErrors at each message
	public static Vector updateErrors = new Vector();
	public static Vector paintErrors = new Vector();
	public static Vector sessionErrors = new Vector();
	public static boolean errorShown;

	public GameView() {
		instance = this;
		for (int i = 0; i < 4; i++) {
			cornerImages[i] = loadImage("/u/bd" + i + ".png");
		}
	}

	public static GameView getInstance() {
		return instance;
	}


	/** Attaches to the canvas and starts the loop. */
	public final void init() {
		MainCanvas.instance.setView(this);
		readSize();
		running = true;
		new Thread(this).start();
	}

	private static void readSize() {
		screenWidth = MainCanvas.instance.getScreenWidth();
		screenHeight = MainCanvas.instance.getScreenHeight();
		halfScreenWidth = screenWidth >> 1;
		centerY = screenHeight >> 1;
	}

	public final void run() {
		while (running) {
			long start = System.currentTimeMillis();
			try {
				updateErrors.removeAllElements();
				readSize();
				update();
			} catch (Throwable t) {
				t.printStackTrace();
				logError(0, t.toString());
			}
			MainCanvas.instance.repaint();
			MainCanvas.instance.serviceRepaints();
			long left = delay - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(left > 10 ? left : 10);
			} catch (InterruptedException e) {
			}
		}
	}

	private static void update() {
		if (currentScreen == null && splashScreen != null) {
			splashScreen.show();
		}
		synchronized (pressedQueue) {
			for (int i = 0; i < 14; i++) {
				keyPressed[i] = pressedQueue[i];
				pressedQueue[i] = false;
			}
		}
		++frameCount;
		for (int i = 0; i < dust.size(); i++) {
			int[] d = (int[]) dust.elementAt(i);
			d[0] += d[2];
			d[1]--;
			if (--d[3] <= 0) {
				dust.removeElementAt(i--);
			}
		}
		// the box on screen, then the list menu, take the keys before the screen
		if (activeDialog != null) {
			rawKeys.removeAllElements();
			activeDialog.update();
			clearKeyPresses();
		} else if (menu.active) {
			rawKeys.removeAllElements();
			menu.update();
			clearKeyPresses();
		}
		if (menu.active) {
			menu.tick();
		}
		GameScreen screen = currentScreen;
		if (screen == null) {
			return;
		}
		while (rawKeys.size() > 0) {
			int key = ((Integer) rawKeys.elementAt(0)).intValue();
			rawKeys.removeElementAt(0);
			screen.onKeyPressed(key);
		}
		screen.update();
		if (screen == LoadingScreen.getInstance() && currentScreen == screen) {
			LoadingScreen.getInstance().advanceProgress();
		}
		clearKeyPresses();
	}

	public final void paint(Graphics g) {
		paintErrors.removeAllElements();
		try {
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, screenWidth, screenHeight);
			if (currentScreen == null) {
				g.setColor(0);
				g.fillRect(0, 0, screenWidth, screenHeight);
			} else {
				currentScreen.paint(g);
			}
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, screenWidth, screenHeight);
			if (menu.active) {
				menu.paint(g);
			}
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, screenWidth, screenHeight);
			MessageDialog box = activeDialog;
			if (box != null) {
				box.paint(g);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logError(1, t.toString());
		}
	}

	/** Maps a key code to its index in keyPressed, or -1. */
	private static int keyIndex(int key) {
		if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
			return key - Canvas.KEY_NUM0;
		}
		switch (key) {
		case Canvas.KEY_STAR:
			return 10;
		case Canvas.KEY_POUND:
			return 11;
		case -6:
		case -21:
			return 12;
		case -7:
		case -22:
			return 13;
		case -1:
			return 2;
		case -2:
			return 8;
		case -3:
			return 4;
		case -4:
			return 6;
		case -5:
		case 10:
			return 5;
		}
		return -1;
	}

	public final void onKeyPressed(int key) {
		int i = keyIndex(key);
		synchronized (pressedQueue) {
			if (i >= 0) {
				pressedQueue[i] = true;
				keyHeld[i] = true;
			}
			rawKeys.addElement(new Integer(key));
		}
	}

	public final void onKeyReleased(int key) {
		int i = keyIndex(key);
		if (i >= 0) {
			keyHeld[i] = false;
		}
		if (currentScreen != null) {
			currentScreen.onKeyReleased(key);
		}
	}

	/**
	 * A tap on the soft-key bar is the soft key under it; a tap on a list menu cell selects and
	 * fires it; other taps go to the screen.
	 */
	public final void onPointerPressed(int x, int y) {
		if (menu.active && menu.tap(x, y)) {
			onKeyPressed(-5);
		} else if (y > screenHeight - 28) {
			onKeyPressed(x < screenWidth / 3 ? -6 : (x > screenWidth * 2 / 3 ? -7 : -5));
		} else if (currentScreen != null && activeDialog == null) {
			currentScreen.onPointerPressed(x, y);
		}
	}

	public final void onPointerDragged(int x, int y) {
		if (currentScreen != null) {
			currentScreen.onPointerDragged(x, y);
		}
	}

	public final void onPointerReleased(int x, int y) {
		clearHeldKeys();
		if (currentScreen != null) {
			currentScreen.onPointerReleased(x, y);
		}
	}

	public static void clearKeyPresses() {
		for (int i = 0; i < 14; i++) {
			keyPressed[i] = false;
		}
	}

	public static void clearHeldKeys() {
		for (int i = 0; i < 14; i++) {
			keyHeld[i] = false;
		}
	}




	// ---- step log and errors ----

	/** Records the step the thread (0 update, 1 paint, 2 session) has reached. */
	public static void logStep(String step, int code) {
		Vector v = code == 2 ? sessionErrors : (code == 1 ? paintErrors : updateErrors);
		if (v.size() > 40) {
			v.removeElementAt(0);
		}
		v.addElement(step);
	}

	/** Opens ErrorDialog with the thread's steps and the detail, unless one is shown. */
	public static void logError(int code, String detail) {
		System.out.println("ERROR " + code + ": " + detail);
		if (!errorShown) {
			errorShown = true;
			new Thread(new ErrorDialog(code, detail)).start();
		}
	}

	// ---- boxes and the list menu ----

	private static void showBox(MessageDialog box, String text, MenuItem left, MenuItem center, MenuItem right) {
		box.show(text, left, center, right);
		activeDialog = box;
	}

	public static void showMessage(String text) {
		showBox(statusBox, text, null, new MenuItem("OK", new ClearAlertTask()), null);
	}

	/** A box whose OK runs the task. */
	public static void showAlert(String text, Task task) {
		showBox(statusBox, text, null, new MenuItem("OK", task), null);
	}

	/** A "please wait" box without keys. */
	public static void showStatus(String text) {
		showBox(statusBox, text, null, null, null);
	}

	public static void showConfirm(String text, Task yes) {
		showConfirm(text, yes, new ClearPopupTask());
	}

	public static void showConfirm(String text, Task yes, Task no) {
		showBox(statusBox, text, new MenuItem("Có", yes), null, new MenuItem("Không", no));
	}

	/** Server prompt 48 (a new version): title, text, OK label, cancel label; OK opens the update page. */
	public final void showConfirm(String title, String text, String ok, String cancel) {
		pendingTask = new DownloadGameTask(this, HudPainter.getUpdateUrl());
		showBox(statusBox, title + "\n" + text, new MenuItem(ok, pendingTask), null, new MenuItem(cancel, new ClearDialogTask(this)));
	}

	/** Server prompt 49: title, text, SMS number, SMS text, OK label; OK sends the SMS. */
	public final void showDialog(String title, String text, short number, String sms, String ok) {
		pendingTask = new SendSmsTask(this, sms, number);
		showBox(statusBox, title + "\n" + text, new MenuItem(ok, pendingTask), null, new MenuItem("Hủy", new CancelSmsTask(this)));
	}

	/** Closes the box on screen. */
	public static void closeDialog() {
		activeDialog = null;
	}



	public static void hideMenu() {
		menu.active = false;
	}


	/** The login screen's menu: register, forgot password, hotline, reconnect, exit. */
	public static void showLoginMenu() {
		AccountScreen.getInstance().showMenu();
	}

	/** Leaves a Dialog screen: back to the game. */
	public static void returnToGame() {
		GameMenuScreen.getInstance().show();
	}

	/** After the server's data arrived: drop the wait box and rebuild the soft keys. */
	public static void refreshScreen() {
		if (activeDialog == statusBox && statusBox.leftCommand == null && statusBox.centerCommand == null && statusBox.rightCommand == null) {
			closeDialog();
		}
		if (currentScreen != null) {
			currentScreen.refreshSoftKeys();
		}
	}

	/** Leaving the map: close boxes and menu, show the loading screen. */
	public static void resetScreen() {
		closeDialog();
		hideMenu();
		LoadingScreen.getInstance().show();
	}

	public static void refreshHud() {
		if (currentScreen != null) {
			currentScreen.refreshSoftKeys();
		}
	}

	// ---- entering the map ----

	public static void resetView() {
		closeDialog();
		hideMenu();
		dust.removeAllElements();
	}

	public static void clearKeys() {
		clearKeyPresses();
		clearHeldKeys();
	}

	/** Makes the game screen current (its onEnter has run already). */
	public static void enterMap(int mapId) {
		currentScreen = GameMenuScreen.getInstance();
	}

	public final void addDust(int dir, int x, int y) {
		if (dust.size() < 20) {
			dust.addElement(new int[] { x, y, dir, 6 });
		}
	}

	public static void addSplash(int x, int y) {
		getInstance().addDust(-1, x, y);
		getInstance().addDust(1, x, y);
	}

	// ---- drawing helpers ----

	public static Image loadImage(String path) {
		return MiscUtil.loadImage(path);
	}

	/** Spinning dots centred at (halfScreenWidth, y). */
	public static void paintIndicator(int y, int size, Graphics g, boolean light) {
		for (int i = 0; i < 8; i++) {
			int a = (i + frameCount) & 7;
			g.setColor(i == 7 ? 0xFFFFFF : (light ? 0xC0C0C0 : 0x606060 + i * 0x101010));
			int dx = DX[a] * size / 10;
			int dy = DX[(a + 6) & 7] * size / 10;
			g.fillArc(halfScreenWidth + dx - 3, y + dy - 3, 6, 6, 0, 360);
		}
	}

	private static final int[] DX = { 0, 7, 10, 7, 0, -7, -10, -7 };

	/** A small blinking marker. */
	public static void drawIcon(int x, int y, Graphics g, boolean light) {
		g.setColor((frameCount & 4) == 0 || light ? 0xFFD800 : 0xFF8000);
		g.fillTriangle(x, y - 6, x - 5, y + 4, x + 5, y + 4);
	}
}
