/*
 * Keeps one on-screen notice in static fields. show sets the text and a tick count, tick counts it
 * down one step per call and resets everything when it reaches zero, and paint draws a framed
 * 160×40 box centred near the top while visible. showWaiting turns it into a persistent waiting
 * notice drawn with an icon.
 */
import javax.microedition.lcdui.Graphics;

public final class Notice {
	static boolean visible;
	private static String title;
	private static String subtitle;
	private static int timer;
	public static boolean persistent;

	public static void show(String text, String detail, int duration) {
		visible = true;
		title = text;
		subtitle = detail;
		timer = duration;
	}

	public static void showWaiting() {
		show("Xin chờ", null, 5000);
		persistent = true;
	}

	public static void paint(Graphics g) {
		if (!visible) {
			return;
		}
		// the waiting notice only appears after the first ticks
		if (persistent && timer > 4990) {
			return;
		}
		int width = 160;
		int height = 40;
		int x = GameView.halfScreenWidth - width / 2;
		int y = 40;
		HudPainter.drawFrameWithCorners(x, y, width, height, g);
		// Persistent notices draw an icon left of centre with the title shifted right; otherwise a
		// subtitle splits the box into two lines, and without one the title sits in the middle.
		if (persistent) {
			GameView.drawIcon(GameView.halfScreenWidth - 35, 60, g, false);
			Fonts.titleFont.drawString(g, title, GameView.halfScreenWidth + 5, 53, 2);
		} else if (subtitle != null) {
			Fonts.titleFont.drawString(g, title, GameView.halfScreenWidth, 48, 2);
			Fonts.bodyFont.drawString(g, subtitle, GameView.halfScreenWidth, 62, 2);
		} else {
			Fonts.titleFont.drawString(g, title, GameView.halfScreenWidth, 53, 2);
		}
	}

	public static void tick() {
		// A timer of 0 is never counted down, so the notice then stays until reset; a duration of
		// 1 clears it on the first tick.
		if (timer > 0 && --timer == 0) {
        		reset();
        	}
	}

	public static void reset() {
		title = "";
		subtitle = null;
		persistent = false;
		timer = 0;
		visible = false;
	}

}
