package MrAn.microedition.lcdui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import MrAn.microedition.midlet.MIDlet;

/**
 * Canvas with auto-click. Every key goes on to KeyPressed/KeyReleased, except '*' (opens the
 * auto-click settings form) and '#' (turns auto-click on or off). While on, a thread presses and
 * releases the saved key code every saved interval in milliseconds.
 */
public abstract class Canvas extends javax.microedition.lcdui.Canvas implements Runnable {

	public static final int SETTINGS_KEY = KEY_STAR;
	public static final int TOGGLE_KEY = KEY_POUND;

	private volatile boolean autoOn;
	private Thread autoThread;
	/** A key went up since '*' or '#' acted (MicroEmulator may report their release under another code). */
	private boolean releasedSince = true;

	protected void KeyPressed(int keyCode) {
	}

	protected void KeyReleased(int keyCode) {
	}

	protected final void keyPressed(int keyCode) {
		if (keyCode == SETTINGS_KEY || keyCode == TOGGLE_KEY) {
			this.releasedSince = false;
		}
		if (keyCode == SETTINGS_KEY && MIDlet.m != null) {
			MIDlet.m.showSetting(this);
		} else if (keyCode == TOGGLE_KEY && MIDlet.m != null) {
			this.setAuto(!this.autoOn);
		} else {
			this.KeyPressed(keyCode);
		}
	}

	/** A repeat of '*' or '#' after a release is a new press (a shifted key released unshifted). */
	protected final void keyRepeated(int keyCode) {
		if ((keyCode == SETTINGS_KEY || keyCode == TOGGLE_KEY) && this.releasedSince) {
			this.keyPressed(keyCode);
		}
	}

	/** Back from the form or an alert, which took the release of the key. */
	protected void showNotify() {
		this.releasedSince = true;
	}

	protected final void keyReleased(int keyCode) {
		this.releasedSince = true;
		if (keyCode != SETTINGS_KEY && keyCode != TOGGLE_KEY) {
			this.KeyReleased(keyCode);
		}
	}

	private synchronized void setAuto(boolean on) {
		this.autoOn = on;
		if (on && this.autoThread == null) {
			this.autoThread = new Thread(this);
			this.autoThread.start();
		}
		// notice choice 1 is "Có"
		if (MIDlet.m.sa.getSelectedIndex() == 1) {
			Alert a = new Alert(null, on ? "Đã bật auto" : "Đã tắt auto", null, AlertType.INFO);
			a.setTimeout(1000);
			MIDlet.m.d.setCurrent(a, this);
		}
	}

	/** The auto-click loop. */
	public void run() {
		while (true) {
			synchronized (this) {
				if (!this.autoOn) {
					this.autoThread = null;
					return;
				}
			}
			int key = 0;
			int pause = 100;
			try {
				key = Integer.parseInt(MIDlet.m.tfkey.getString().trim());
			} catch (Exception e) {
			}
			try {
				pause = Integer.parseInt(MIDlet.m.tfdur.getString().trim());
			} catch (Exception e) {
			}
			if (key != 0 && key != SETTINGS_KEY && key != TOGGLE_KEY) {
				this.KeyPressed(key);
				this.KeyReleased(key);
			}
			try {
				Thread.sleep(pause < 10 ? 10 : pause);
			} catch (InterruptedException e) {
			}
		}
	}
}
