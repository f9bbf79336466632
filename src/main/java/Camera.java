/*
 * Smooth-scrolling camera. clamp turns the followed rectangle (targetX/Y/W/H) and the world size
 * into a wanted scroll offset. step eases the drawn offset curX/curY toward that offset, and
 * setClipArea translates graphics by it so world coordinates land inside the view. setClipArea
 * stores the view size that clamp reads, so it must run before clamp gives useful values;
 * clipToScreen undoes the translation for screen-space drawing.
 */
import javax.microedition.lcdui.Graphics;

public final class Camera {

	public int targetX;
	public int targetY;
	private int scrollX;
	private int scrollY;
	public int curX;
	public int curY;
	private int dX;
	private int dY;
	/**
	 * Hold the leftover sixteenths of a pixel between steps; after each step they are 0 to 15.
	 */
	private int velX;
	private int velY;
	public int worldW;
	public int worldH;
	private int viewW;
	private int viewH;
	public int targetW;
	public int targetH;

	public final void reset() {
		this.targetX = 0;
		this.targetY = 0;
		this.scrollX = 0;
		this.scrollY = 0;
		this.curX = 0;
		this.curY = 0;
		this.dX = 0;
		this.dY = 0;
		this.velX = 0;
		this.velY = 0;
		this.worldW = 0;
		this.worldH = 0;
		this.viewW = 0;
		this.viewH = 0;
		this.targetW = 0;
		this.targetH = 0;
	}

	public static void clipToScreen(final Graphics graphics) {
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
	}

	/**
	 * The view size kept here is what clamp compares against worldW and worldH.
	 */
	public final void setClipArea(final Graphics graphics, final int x, final int y, final int width, final int height) {
		viewW = width;
		viewH = height;
		// The clip is one pixel shorter than height. It is set before the translation is reset, so
		// x and y are taken in whatever translation graphics already has.
		graphics.setClip(x, y, width, height - 1);
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.translate(-curX, -curY);
	}

	/**
	 * Closes a quarter of the gap per call and carries the fraction in velX. With a gap of 100 and
	 * velX 0, curX gains 25; a gap of 1 moves curX by 1 px on the fourth call.
	 */
	public final void step() {
		if (curX != scrollX) {
			dX = scrollX - curX << 2;
			velX += dX;
			curX += velX >> 4;
			velX &= 0xF;
		}
		if (curY != scrollY) {
			dY = scrollY - curY << 2;
			velY += dY;
			curY += velY >> 4;
			velY &= 0xF;
		}
	}

	public final void clamp() {
		if (worldW > viewW) {
			if (targetX < worldW) {
				// Centres the target in the view. Clamping keeps the value between 0 and worldW -
				// viewW. For example, world 500, view 176, target 450 and width 24 give 374,
				// which clamps to 324.
				scrollX = targetX - viewW / 2 + targetW / 2;
				if (scrollX < 0) {
					scrollX = 0;
				}
				if (worldW > viewW && scrollX + viewW > worldW) {
					scrollX = worldW - viewW;
				}
			}
			else {
				scrollX = 0;
			}
		}
		else {
			scrollX = 0;
		}
		// Same rule as for X: a world no taller than the view, or a target below the world, gives
		// scroll 0.
		if (worldH > viewH) {
			if (targetY < worldH) {
				scrollY = targetY - viewH / 2 + targetH / 2;
				if (scrollY < 0) {
					scrollY = 0;
				}
				if (worldH > viewH && scrollY + viewH > worldH) {
					scrollY = worldH - viewH;
				}
			}
			else {
				scrollY = 0;
			}
		}
		else {
			scrollY = 0;
		}
	}
}
