/*
 * Draws and measures text with a proportional device font in a fixed colour, through shared static
 * instances. Several names alias one instance, so callers choosing between them get identical
 * output. splitLines wraps text to a pixel width using the same font that drawString uses.
 * showLoginScreen closes the dialog and the menu before showing the account screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's fonts: a device font with a colour. Anchors of drawString: 0 left, 1 right,
 * 2 centre (x), always from the top.
 */
public final class Fonts {

	/**
	 * regular, defaultFont and bodyFont are this same object, so changing normal changes all four.
	 */
	public static final Fonts normal = new Fonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xFFFFFF);
	public static final Fonts regular = normal;
	public static final Fonts defaultFont = normal;
	public static final Fonts bodyFont = normal;
	public static final Fonts bold = new Fonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xFFFFFF);
	public static final Fonts hudFont = bold;
	public static final Fonts nameFont = bold;
	public static final Fonts small = new Fonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xC8C8C8);
	public static final Fonts textFont = new Fonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0);
	public static final Fonts bubbleFont = textFont;
	public static final Fonts titleFont = new Fonts(Font.SIZE_MEDIUM, Font.STYLE_BOLD, 0xFFD800);
	public static final Fonts large = new Fonts(Font.SIZE_LARGE, Font.STYLE_BOLD, 0xFFD800);
	public static final Fonts highlight = new Fonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0x00FF00);

	private final Font font;
	private final int color;

	private Fonts(int size, int style, int color) {
		this.font = Font.getFont(Font.FACE_PROPORTIONAL, style, size);
		this.color = color;
	}

	public final void drawString(Graphics g, String s, int x, int y, int anchor) {
		if (s == null) {
			return;
		}
		g.setFont(this.font);
		g.setColor(this.color);
		// Any anchor other than 1 or 2 falls back to left alignment.
		g.drawString(s, x, y, Graphics.TOP | (anchor == 1 ? Graphics.RIGHT : (anchor == 2 ? Graphics.HCENTER : Graphics.LEFT)));
	}

	public final int getHeight() {
		return this.font.getHeight();
	}

	public final int getWidth(String s) {
		return s == null ? 0 : this.font.stringWidth(s);
	}


	/** Wraps the text at spaces (and inside words too long) to lines at most width wide. */
	public final String[] splitLines(String s, int width) {
		Vector lines = new Vector();
		if (s == null) {
			s = "";
		}
		int start = 0;
		while (start < s.length()) {
			int nl = s.indexOf('\n', start);
			int end = nl < 0 ? s.length() : nl;
			String para = s.substring(start, end);
			// A para of one character is kept even when wider than width; otherwise no cut could
			// shorten it and the loop would never end.
			while (this.font.stringWidth(para) > width && para.length() > 1) {
				int cut = para.length() - 1;
				// cut never drops below 1, so each pass removes at least one character. For
				// example, if "ab cd" only fits as far as "ab c", cut is 4.
				while (cut > 1 && this.font.substringWidth(para, 0, cut) > width) {
					cut--;
				}
				// Continuing the example, the space at index 2 wins: the line is "ab" and "cd"
				// goes on. A space at index 0 is ignored, because cutting there would give an
				// empty line.
				int space = para.lastIndexOf(' ', cut);
				if (space > 0) {
					cut = space;
				}
				lines.addElement(para.substring(0, cut).trim());
				para = para.substring(cut).trim();
			}
			lines.addElement(para);
			// Skips the newline. A trailing newline adds no empty line, since start then equals
			// the length.
			start = end + 1;
		}
		// Null or empty input still yields one empty line.
		if (lines.size() == 0) {
			lines.addElement("");
		}
		String[] out = new String[lines.size()];
		lines.copyInto(out);
		return out;
	}

	/** Shows the login screen (after the splash, a failed connection or a lost one). */
	public final void showLoginScreen() {
		GameView.closeDialog();
		GameView.hideMenu();
		AccountScreen.getInstance().show();
	}
}
