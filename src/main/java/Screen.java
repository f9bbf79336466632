import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for game screens.
 * 
 * Holds a static list of screens; each concrete screen implements update and
 * render logic.
 * 
 */
public abstract class Screen {

    /** Global list of screens */
    public static Vector screens = new Vector();

    /**
     * Update logic for this screen.
     */
    public abstract void update();

    /**
     * Render this screen to the provided Graphics context.
     */
    public abstract void render(Graphics g);
}
