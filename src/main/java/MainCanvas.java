/*
 * Full-screen canvas that hosts GameView. It forwards key and pointer input and paints the view
 * either directly or, on large touch screens, into a half-size buffer that is drawn at double
 * size. The static initializer creates the single instance that GameMidlet shows. setView must run
 * before any paint or input, because every handler dereferences view.
 */
import MrAn.microedition.lcdui.Canvas;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends Canvas {

	public static MainCanvas instance;
	private GameView view;
	private int scale = 1;
	private Image buffer;
	private int[] pixels;
	private int bufferWidth;
	private int bufferHeight;
	private int[] tileBuffer;
	/**
	 * Tile edge in buffer pixels. tileBuffer holds one doubled tile, (2*20)^2 = 1600 ints =
	 * tileSize*tileSize*4.
	 */
	private int tileSize = 20;

	static {
		MainCanvas.instance 		= new MainCanvas();
	}
	public MainCanvas() {
		this.setFullScreenMode(true);
		// Scale 2 needs both more than 115200 pixels and pointer support. For example, 480x320 =
		// 153600 qualifies, while 240x320 = 76800 stays at scale 1. Integer halving drops an odd
		// last row or column.
		if (this.getWidth() * this.getHeight() > 115200)
		{
			if (this.hasPointerEvents()) {
				this.scale = 2;
				this.bufferWidth = this.getWidth() / this.scale;
				this.bufferHeight = this.getHeight() / this.scale;
				this.buffer = Image.createImage(this.bufferWidth, this.bufferHeight);
				this.pixels = new int[this.bufferWidth * this.bufferHeight];
				this.tileBuffer = new int[this.tileSize * this.tileSize * 4];
			}
		}
	}

	public final void setView(GameView screen) {
		this.view = screen;
	}

	protected final void paint(Graphics g) {
		if (this.scale == 1) {
			view.paint(g);
			return;
		}
		// draw into the half-size buffer, then blit it doubled tile by tile
		int x, y, i, y1, x1;
		Graphics bg = this.buffer.getGraphics();
		view.paint(bg);
		this.buffer.getRGB(this.pixels, 0, this.bufferWidth, 0, 0, this.bufferWidth, this.bufferHeight);
		for (y = 0; y < this.bufferHeight; y += this.tileSize) {
			for (x = 0; x < this.bufferWidth; x += this.tileSize) {
				for (y1 = y; y1 < y + this.tileSize && y1 < this.bufferHeight; ++y1) {
					for (x1 = x; x1 < x + this.tileSize && x1 < this.bufferWidth; ++x1) {
						// The tile row (y1-y) maps to doubled row 2*(y1-y), each tileSize<<1 wide,
						// giving offset (y1-y)*4*tileSize. The column maps to 2*(x1-x). Each
						// source pixel then fills a 2x2 block: i, i+1, and the same pair one
						// doubled row (tileSize<<1) below.
						i = (y1 - y) * (this.tileSize << 2) + (x1 - x << 1);
						this.tileBuffer[i] = this.pixels[y1 * this.bufferWidth + x1];
						this.tileBuffer[i + 1] = this.pixels[y1 * this.bufferWidth + x1];
						this.tileBuffer[i + (this.tileSize << 1)] = this.pixels[y1 * this.bufferWidth + x1];
						this.tileBuffer[i + (this.tileSize << 1) + 1] = this.pixels[y1 * this.bufferWidth + x1];
					}
				}
				// The tile lands at doubled coordinates; the tile at buffer (20, 40) is drawn at
				// screen (40, 80) as a 40x40 block.
				g.drawRGB(this.tileBuffer, 0, this.tileSize << 1, x << 1, y << 1, this.tileSize << 1, this.tileSize << 1, false);
			}
		}
	}

	protected final void KeyPressed(int key) {
		this.view.onKeyPressed(key);
	}

	protected final void KeyReleased(int key) {
		this.view.onKeyReleased(key);
	}

	protected final void pointerDragged(int x, int y) {
		// Touch coordinates are divided down to buffer space, so at scale 2 a press at (301, 101)
		// reaches the view as (150, 50).
		x /= this.scale;
		y /= this.scale;
		this.view.onPointerDragged(x, y);
	}

	protected final void pointerPressed(int x, int y) {
		x /= this.scale;
		y /= this.scale;
		this.view.onPointerPressed(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		x /= this.scale;
		y /= this.scale;
		this.view.onPointerReleased(x, y);
	}

	public final int getScreenHeight() {
		// Logical size for layout: the real size at scale 1, otherwise the halved buffer size.
		if (this.scale == 1) {
			return this.getHeight();
		}
		return this.bufferHeight;
	}

	public final int getScreenWidth() {
		if (this.scale == 1) {
			return this.getWidth();
		}
		return this.bufferWidth;
	}
}
