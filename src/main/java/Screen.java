import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for game overlays.
 * 
 * Holds a static list of overlays; each concrete screen implements update and
 * render logic.
 * 
 */
public abstract class Screen {

    /** Global list of overlays */
    public static Vector overlays = new Vector();

    /**
     * Update logic for this screen.
     */
    public abstract void update();

    /**
     * Render this screen to the provided Graphics context.
     */
    public abstract void render(Graphics g);
}
