import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of every screen: three soft keys (left 12, centre 5, right 13) and the lifecycle the
 * engine calls: show/onEnter, onKeyPressed, update (which calls handleInput), paint.
 */
public abstract class GameScreen {

	/** Height of the in-game top bar. */
	public static int topBarHeight = 30;
	/** Height of a one-line input field. */
	public static int inputHeight = 20;
	/** Height of the soft-key bar at the bottom. */
	public static int bottomOffset = 24;

	private static Image softImage = GameView.loadImage("/soft.png");

	public MenuItem leftSoftKey;
	public MenuItem centerSoftKey;
	public MenuItem rightSoftKey;

	/** Makes this the current screen, then onEnter. */
	public void show() {
		GameView.currentScreen = this;
		this.onEnter();
	}

	public void onEnter() {
	}

	/** Raw key code, before update sees the key state. */
	public void onKeyPressed(int key) {
	}

	public void onKeyReleased(int key) {
	}

	public void onPointerPressed(int x, int y) {
	}

	public void onPointerDragged(int x, int y) {
	}

	public void onPointerReleased(int x, int y) {
	}

	/** Once a frame. */
	public void update() {
		this.handleInput();
	}

	/** Runs the soft key whose key was pressed. */
	public void handleInput() {
		MenuItem key = null;
		if (GameView.keyPressed[12]) {
			key = this.leftSoftKey;
		} else if (GameView.keyPressed[5]) {
			key = this.centerSoftKey;
		} else if (GameView.keyPressed[13]) {
			key = this.rightSoftKey;
		}
		if (key != null && key.action != null) {
			GameView.keyPressed[12] = GameView.keyPressed[5] = GameView.keyPressed[13] = false;
			key.action.run();
		}
	}

	/** Rebuilds the soft keys after a change; screens with changing keys override it. */
	public void refreshSoftKeys() {
	}

	/** Draws the soft-key bar. */
	public void paint(Graphics g) {
		if (this.leftSoftKey == null && this.centerSoftKey == null && this.rightSoftKey == null) {
			return;
		}
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
		HudPainter.drawBottomBar(g);
		if (softImage != null) {
			for (int x = 0; x < GameView.screenWidth; x += softImage.getWidth()) {
				g.drawImage(softImage, x, GameView.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			}
		}
		HudPainter.drawSoftKeys(g, this.leftSoftKey, this.centerSoftKey, this.rightSoftKey);
	}
}
