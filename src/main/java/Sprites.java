import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite store: image id N is /s/N.png, loaded on first use. A missing image draws nothing.
 */
public final class Sprites {
	private static final Hashtable images = new Hashtable();
	private static final Object MISSING = new Object();

	public static Image get(int id) {
		Integer key = new Integer(id);
		Object o = images.get(key);
		if (o == null) {
			try {
				o = Image.createImage("/s/" + id + ".png");
			} catch (Exception e) {
				o = MISSING;
			}
			images.put(key, o);
		}
		return o == MISSING ? null : (Image) o;
	}

	/** transform is a Sprite transform (2 = mirror), anchor a Graphics anchor (0 = top left). */
	public static void draw(Graphics g, int id, int x, int y, int transform, int anchor) {
		Image img = get(id);
		if (img != null) {
			g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
		}
	}
}
