import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of what is drawn over the map: chat bubbles, particles, effects and routes.
 * 
 * Holds a static list of overlays; each concrete screen implements update and
 * render logic.
 * 
 */
public abstract class Overlay {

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
