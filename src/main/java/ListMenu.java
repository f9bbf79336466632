/*
 * Horizontal strip of 60x60 cells near the screen bottom, showing a Vector of MenuItem. show must
 * run first to set items. update moves the selection with keys and runs the chosen item's action,
 * tap selects by touch position, tick eases the scroll, and paint draws the strip and the soft key
 * labels. Scroll position, target, limit and bounce are static, so every ListMenu shares them.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListMenu {

	private Vector items;
	public int selected;
	public boolean active;
	private int cellWidth;
	private int cellHeight;
	private int originX;
	private int originY;
	private int top;
	private static int scrollTarget;
	private static int scrollPos;
	private static int scrollVel;
	private static int scrollDelta;
	private static int maxScroll;
	private static int bounce;
	private static Image[] borderImages = new Image[4];

	static {
		// Loads four images by index; a failed load is printed and leaves that slot null.
		for (int i = 0; i < 4; i++) {
			try {
				borderImages[i] = Image.createImage(new StringBuffer("/u/bd").append(i).append(".png").toString());
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final void show(final Vector items) {
		Notice.reset();
		// An empty list returns early and leaves items, active and selection unchanged.
		if (items.size() == 0) {
			return;
		}
		this.items = items;
		this.cellWidth = 60;
		this.cellHeight = 60;
		for (int i = 0; i < items.size(); ++i) {
			final MenuItem item = (MenuItem)items.elementAt(i);
			// Titles wider than the cell less an 8 px margin are wrapped once here, so paint only
			// reads lines.
			if (Fonts.regular.getWidth(item.title) > this.cellWidth - 8) {
				item.lines = Fonts.regular.splitLines(item.title, this.cellWidth - 8);
			}
		}
		// Centres the strip: 3 items on a 240 px screen give (240 - 180) / 2 = 30. A strip wider
		// than the screen starts at 0.
		this.originX = (GameView.screenWidth - items.size() * this.cellWidth) / 2;
		if (this.originX < 0) {
			this.originX = 0;
		}
		this.originY = GameView.screenHeight - this.cellHeight - 24;
		this.top = this.originY;
		this.active = true;
		this.selected = 0;
		// Farthest scroll: 5 items on a 240 px screen give 300 - 240 = 60.
		if ((ListMenu.maxScroll = this.items.size() * this.cellWidth - GameView.screenWidth) < 0) {
			ListMenu.maxScroll = 0;
		}
		ListMenu.scrollTarget = 0;
		ListMenu.scrollPos = 0;
		ListMenu.bounce = 50;
	}




	/** A tap on a cell selects it; false when the tap is outside the strip. */
	public final boolean tap(int x, int y) {
		if (y < this.top || y > this.top + this.cellHeight) {
			return false;
		}
		// Converts the tap to a cell index through the scroll offset. The separate x < originX
		// test is needed because integer division rounds toward zero, so a tap just left of the
		// strip would otherwise give cell 0.
		int i = (x + ListMenu.scrollPos - this.originX) / this.cellWidth;
		if (x < this.originX || i < 0 || i >= this.items.size()) {
			return false;
		}
		this.selected = i;
		return true;
	}

	public final void update() {
		boolean moved = false;
		// Keys 2 or 4 step back and 8 or 6 step forward, both wrapping around the ends.
		if (GameView.keyPressed[2] || GameView.keyPressed[4]) {
			moved = true;
			--this.selected;
			if (this.selected < 0) {
				this.selected = this.items.size() - 1;
			}
		}
		else if (GameView.keyPressed[8] || GameView.keyPressed[6]) {
			moved = true;
			++this.selected;
			if (this.selected > this.items.size() - 1) {
				this.selected = 0;
			}
		}
		else if (GameView.keyPressed[5] || GameView.keyPressed[12]) {
			// active is cleared before the action runs, so the action may open a new list through
			// show.
			this.active = false;
			((MenuItem)this.items.elementAt(this.selected)).action.run();
		}
		else if (GameView.keyPressed[13]) {
			this.active = false;
		}
		if (moved) {
			// Aims to put the selected cell's right edge at mid-screen, kept within 0 and
			// maxScroll. The first and last cells jump at once so a wrap does not slide across the
			// whole strip.
			if ((ListMenu.scrollTarget = this.selected * this.cellWidth + this.cellWidth - GameView.screenWidth / 2) > ListMenu.maxScroll) {
				ListMenu.scrollTarget = ListMenu.maxScroll;
			}
			if (ListMenu.scrollTarget < 0) {
				ListMenu.scrollTarget = 0;
			}
			if (this.selected == this.items.size() - 1 || this.selected == 0) {
				ListMenu.scrollPos = ListMenu.scrollTarget;
			}
		}
		// Presses are cleared every update, so one press moves the selection once.
		GameView.clearKeyPresses();
	}

	public final void paint(final Graphics graphics) {
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.setClip(-1000, -1000, 2000, 2000);
		int width;
		// The box is capped one pixel short of the screen width.
		if ((width = this.items.size() * this.cellWidth - 1) > GameView.screenWidth - 1) {
			width = GameView.screenWidth - 1;
		}
		HudPainter.drawBox(this.originX, this.top, width, this.cellHeight, graphics);
		graphics.setClip(this.originX + 1, this.top + 1, width - 2, this.cellHeight - 2);
		// Scrolling is applied after clipping to the box's inside, so cells moving out are cut at
		// the border.
		graphics.translate(-ListMenu.scrollPos, 0);
		for (int i = 0; i < this.items.size(); ++i) {
			if (i == this.selected) {
				graphics.setColor(9463099);
				graphics.fillRect(this.originX + i * this.cellWidth + 2, this.top + 2, this.cellWidth - 4, this.cellHeight - 3);
			}
			String[] lines;
			if ((lines = ((MenuItem)this.items.elementAt(i)).lines) == null) {
				lines = new String[] { ((MenuItem)this.items.elementAt(i)).title };
			}
			// Centres 14 px lines in the cell: 2 lines give 60 - 28 = 32, halved to 16, plus 1, so
			// 17 px below top.
			final int textY = this.top + (this.cellHeight - lines.length * 14) / 2 + 1;
			for (int j = 0; j < lines.length; ++j) {
				Fonts.regular.drawString(graphics, lines[j], this.originX + i * this.cellWidth + this.cellWidth / 2, textY + j * 14, 2);
			}
		}
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.setClip(-1000, -1000, 2000, 2000);
		if (MessageQueue.isIdle()) {
			HudPainter.drawBottomBar(graphics);
			Fonts.bold.drawString(graphics, "Ch\u1ecdn", 5, GameView.screenHeight - Fonts.bold.getHeight() - 6, 0);
			Fonts.bold.drawString(graphics, "\u0110\u00f3ng", GameView.screenWidth - 5, GameView.screenHeight - Fonts.bold.getHeight() - 6, 1);
		}
	}

	public final void tick() {
		if (ListMenu.scrollPos != ListMenu.scrollTarget) {
			// Same easing as the camera: a quarter of the gap per tick, with sixteenths kept in
			// scrollVel.
			ListMenu.scrollDelta = ListMenu.scrollTarget - ListMenu.scrollPos << 2;
			ListMenu.scrollVel += ListMenu.scrollDelta;
			ListMenu.scrollPos += ListMenu.scrollVel >> 4;
			ListMenu.scrollVel &= 0xF;
		}
		if (this.top > this.originY) {
			int step;
			// Slides top toward originY by half the gap, at least 1 px.
			if ((step = this.top - this.originY >> 1) < 1) {
				step = 1;
			}
			this.top -= step;
		}
		if (ListMenu.bounce != 0 && (ListMenu.bounce >>= 1) < 0) {
			ListMenu.bounce = 0;
		}
		// Once scrolling is nearly done, a position outside 0 to maxScroll gets its target set
		// back to that edge.
		if (Math.abs(ListMenu.scrollTarget - ListMenu.scrollPos) < 15 && ListMenu.scrollPos < 0) {
			ListMenu.scrollTarget = 0;
		}
		if (Math.abs(ListMenu.scrollTarget - ListMenu.scrollPos) < 10 && ListMenu.scrollPos > ListMenu.maxScroll) {
			ListMenu.scrollTarget = ListMenu.maxScroll;
		}
	}
}
