import javax.microedition.lcdui.Graphics;

/**
 * One-line text input field. Keypad input: in text mode (0) a digit key cycles through its
 * letters, in numeric mode (3) it types the digit; a typed character (a PC keyboard) goes in as
 * it is. A focused field takes the digit keys from the key state. Its soft key "Xóa" deletes the
 * last character.
 */
public final class InputBox implements Task {

	private static final String[] LETTERS = { " 0", ".,@?!1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
	/** The field whose multi-tap letter is still open. */
	private static InputBox tapping;
	private static int lastKey = -1;
	private static long lastTime;

	public int x;
	public int y;
	public int width = 100;
	public int height = GameScreen.inputHeight + 2;
	public boolean focused;
	public boolean visible = true;
	public int type;
	public boolean closable;
	/** Shows stars instead of the text. */
	public boolean masked;
	public int maxLength = 40;
	public MenuItem softKey = new MenuItem("Xóa", this);
	private StringBuffer text = new StringBuffer();
	private int inputMode;

	/** Ends an open multi-tap letter. */
	public static void reset() {
		tapping = null;
		lastKey = -1;
	}

	public final String getText() {
		return this.text.toString();
	}


	public final void setText(String s) {
		this.text = new StringBuffer(s == null ? "" : s);
		reset();
	}


	/** 0 text, 3 numeric. */
	public final void setInputMode(int mode) {
		this.inputMode = mode;
	}

	public final void setHeight(int h) {
		this.height = h;
	}

	/** The soft key: deletes the last character. */
	public final void run() {
		if (this.text.length() > 0) {
			this.text.setLength(this.text.length() - 1);
		}
		reset();
	}

	public final void onKeyPressed(int key) {
		if (!this.focused || !this.visible) {
			return;
		}
		long now = System.currentTimeMillis();
		// a typed digit is not also a direction or fire key
		if (key >= '0' && key <= '9') {
			GameView.keyPressed[key - '0'] = false;
		}
		if (key == 8 || key == -8) {
			run();
			return;
		}
		if (key >= '0' && key <= '9' && this.inputMode != 3) {
			String letters = LETTERS[key - '0'];
			if (tapping == this && lastKey == key && now - lastTime < 1000 && this.text.length() > 0) {
				int i = letters.indexOf(this.text.charAt(this.text.length() - 1));
				this.text.setCharAt(this.text.length() - 1, letters.charAt((i + 1) % letters.length()));
			} else if (this.text.length() < this.maxLength) {
				this.text.append(letters.charAt(0));
			}
			tapping = this;
			lastKey = key;
			lastTime = now;
			return;
		}
		reset();
		if (key >= 32 && key < 0x10000 && this.text.length() < this.maxLength
				&& (this.inputMode != 3 || (key >= '0' && key <= '9'))) {
			this.text.append((char) key);
		}
	}

	/** Closes an open multi-tap letter after a second. */
	public final void update() {
		if (tapping == this && System.currentTimeMillis() - lastTime > 1000) {
			reset();
		}
	}

	public final void paint(Graphics g) {
		if (!this.visible) {
			return;
		}
		g.setColor(this.focused ? 0xFFFFFF : 0xB4B4B4);
		g.fillRect(this.x, this.y, this.width, this.height);
		g.setColor(this.focused ? 0xFF8000 : 0x505050);
		g.drawRect(this.x, this.y, this.width, this.height);
		String s = this.getText();
		if (this.masked) {
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < s.length(); i++) {
				b.append('*');
			}
			s = b.toString();
		}
		int tx = this.x + 4;
		int w = Fonts.textFont.getWidth(s);
		if (w > this.width - 10) {
			tx -= w - (this.width - 10);
		}
		g.setClip(this.x + 2, this.y, this.width - 3, this.height);
		int ty = this.y + (this.height - Fonts.textFont.getHeight()) / 2;
		Fonts.textFont.drawString(g, s, tx, ty, 0);
		if (this.focused && (GameView.frameCount & 4) == 0) {
			g.setColor(0);
			g.fillRect(tx + w + 1, ty, 1, Fonts.textFont.getHeight());
		}
		g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
	}
}
