/*
 * A projectile drawn from the first of three loaded strips. States 1 to 3 arc under gravity; when
 * the vertical speed reaches 6, it switches to homing on the first entry of otherPlayers and
 * removes itself from projectiles on contact. loadImages must run first, and paint draws nothing
 * while images[0] is null or frame is -1.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Projectile {

    private static int[] frameWidths = new int[]{10, 5, 11};

    private static int[] frameHeights = new int[]{10, 5, 11};

    private static int[] frameCounts = new int[]{4, 1, 4};

    private int x;
    private int y;
    private int dx;
    private int dy;
    private int frame;
    private int targetX;
    private int targetY;
    private int timer;
    private int state;

    private static Image[] images;

    public static final void loadImages() {
        images = new Image[3];

        for (int i = 0; i < images.length; ++i) {
            images[i] = GameView.loadImage("/a/a" + i + ".png");
        }

    }

    public final void update() {
        // Any state outside 1..3 homes on the first character in otherPlayers. States 1–3 instead fall
        // under gravity.
        if (state <= 0 || state >= 4) {
            targetX = ((GameCharacter) GameMenuScreen.otherPlayers.elementAt(0)).posX;
            targetY = ((GameCharacter) GameMenuScreen.otherPlayers.elementAt(0)).posY
                    - 16;
            x += dx;
            y += dy;
            ++timer;
            // The direction is recomputed each update from the current offset to the target, with
            // timer growing by one per update.
            dx = Trig.cosMul(Trig.atan2(targetX - x, targetY - y), timer);
            dy = Trig.sinMul(Trig.atan2(targetX - x, targetY - y), timer);

            ++frame;

            if (frame == frameCounts[0]) {
                frame = 0;
            }

            // Contact box: less than 11 pixels horizontally and less than 16 vertically from the
            // aim point, which sits 16 pixels above the target's posY.
            if (x < targetX + 11 && x > targetX - 11 && y < targetY + 16
                    && y > targetY - 16) {
                GameMenuScreen.projectiles.removeElement(this);
            }
        } else {
            x += dx;
            y += dy;
            // Gravity adds 2 to dy each update, while dx is pulled one step at a time toward the
            // range -2 to 2.
            dy += 2;

            if (dx < -2) {
                ++dx;
            }

            if (dx > 2) {
                --dx;
            }

            // The switch needs dy to land exactly on 6, which only happens when dy starts even;
            // state 2 then homes as state 0, the others as state 4, starting with timer 11.
            if (dy == 6) {
                if (state == 2) {
                    state = 0;
                } else {
                    state = 4;
                }

                timer = 11;
                dx = Trig.cosMul(Trig.atan2(targetX - x, targetY - y), timer);
                dy = Trig.sinMul(Trig.atan2(targetX - x, targetY - y), timer);
            }
        }

    }

    public final void paint(Graphics g) {
        if (frame == -1) {
            return;
        }

        if (images[0] == null) {
            return;
        }

        g.drawRegion(images[0], 0, frame * frameHeights[0], frameWidths[0],
                frameHeights[0], 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
