/*
 * Static MIDP drawing helpers for the HUD, sized from GameView's screen fields and measured with
 * Fonts.hudFont. The static block fixes barHeight, which drawSoftKeys and drawBottomBar share so
 * the labels sit inside the bar. Every method changes the Graphics colour, and drawButton also
 * changes the clip; neither is restored, so callers must set their own state, for example with
 * Trig.resetGraphics.
 */
import javax.microedition.lcdui.Graphics;

/**
 * HUD painter.
 * Renders: soft keys, bottom bar, buttons, checkboxes, message boxes and
 * framed panels.
 */
public final class HudPainter {

    private static int barHeight;

    static {
        // The returned image is not kept here; this runs once, when the class is first used.
        GameView.loadImage("/soft.png");
        barHeight = 24;
    }

    public HudPainter() {
    }

    // ---------- Panels ----------

    /** Draw a framed panel at the given y position. */
    public static void drawPanelFrame(Graphics g, int x, int y, int width, int height) {
        // Outer frame
        g.setColor(12281361);
        g.fillRect(8, y, width, 80);

        // Inner fill
        g.setColor(6562304);
        // The inner fill is inset by 2 pixels on every side of the outer fill.
        g.fillRect(10, y + 2, width - 4, 76);
    }

    // ---------- Soft keys / bottom bar ----------

    /** Draw the softkey labels. */
    public static void drawSoftKeys(Graphics g, MenuItem left, MenuItem center, MenuItem right) {
        // left
        if (left != null) {
            // Each label's y is screenHeight - fontHeight - barHeight/2 + fontHeight/2. With
            // screenHeight 320 and font height 12, that gives 320 - 12 - 12 + 6 = 302. The left,
            // center and right labels pass 0, 2 and 1 as the last argument.
            Fonts.hudFont.drawString(g, left.title, 5, GameView.screenHeight
                    - Fonts.hudFont.getHeight()
                    - HudPainter.barHeight / 2
                    + Fonts.hudFont.getHeight() / 2, 0);
        }
        // center
        if (center != null) {
            Fonts.hudFont.drawString(g, center.title, GameView.halfScreenWidth, GameView.screenHeight
                    - Fonts.hudFont.getHeight()
                    - HudPainter.barHeight / 2
                    + Fonts.hudFont.getHeight() / 2, 2);
        }
        if (right != null) {
            if (right.icon != null) {
                // An icon takes the place of the title, about mid-bar.
                g.drawImage(right.icon, GameView.screenWidth - 5, GameView.screenHeight - 11, Graphics.RIGHT | Graphics.VCENTER);
            } else {
                Fonts.hudFont.drawString(g, right.title, GameView.screenWidth - 5, GameView.screenHeight
                        - Fonts.hudFont.getHeight()
                        - HudPainter.barHeight / 2
                        + Fonts.hudFont.getHeight() / 2, 1);
            }
        }
    }

    public static void drawBottomBar(Graphics g) {
        g.setColor(0);
        // The bar starts barHeight - 1 pixels above the bottom edge, so with screenHeight 320 it
        // fills from y 297.
        g.fillRect(0, GameView.screenHeight - HudPainter.barHeight + 1, GameView.screenWidth, HudPainter.barHeight);
    }

    // ---------- Buttons, checkboxes, dialogs ----------

    /** Button with label; the selected style uses a lighter fill. */
    public static void drawButton(Graphics g, boolean selected, int x, int y, int width, int height, int labelX, int labelY, String text) {
        // Both branches paint the fill inset by one pixel and end on colour 0, so the outline
        // below is drawn in that colour.
        g.setColor(0);
        if (selected) {
            g.setColor(2236962);
            g.fillRect(x + 1, y + 1, width - 1, height - 1);
            g.setColor(0);
        } else {
            g.setColor(1118481);
            g.fillRect(x + 1, y + 1, width - 1, height - 1);
            g.setColor(0);
        }

        g.drawRect(x + 1, y + 1, width - 2, height - 2);
        // The clip stays set after return. Label text wider than the button is cut off, and so is
        // any later drawing outside it until the caller resets the clip.
        g.setClip(x + 3, y + 1, width - 4, height - 4);

        // labelX and labelY are absolute coordinates, not offsets from x and y.
        Fonts.hudFont.drawString(g, text, labelX, labelY, 0);
    }

    /** Checkbox with optional highlight background. */
    public static void drawCheckbox(Graphics g, int x, int y, boolean checked, boolean highlighted) {
        // The 14-pixel highlight extends 2 pixels past the 10-pixel box on every side, so it shows
        // as a border.
        if (highlighted) {
            g.setColor(9650442);
            g.fillRect(x - 2, y - 2, 14, 14);
        }

        g.setColor(16777215);
        g.fillRect(x, y, 10, 10);

        if (checked) {
            // The check mark is a 6-pixel square inset 2 pixels inside the box.
            g.setColor(9650442);
            g.fillRect(x + 2, y + 2, 6, 6);
        }
    }

    /** Draw a small message box with centered lines of text. */
    public static void drawDialog(Graphics g, int x, int y, int width, int height, String[] lines) {
        g.setColor(16641536);
        g.fillRect(8, y, width, 69);

        g.setColor(11832070);
        g.fillRect(10, y + 2, width - 4, 65);

        // Text starts half the line count, in font heights, above y + 12. Three lines with font
        // height 12 and y 100 give 100 + 12 - 1*12 = 100. Screens narrower than 160 pixels shift
        // it down by 13.
        int textY = y + 12 - (lines.length >> 1) * Fonts.hudFont.getHeight();
        if (GameView.screenWidth < 160) {
            textY += 13;
        }

        for (int line = 0; line < lines.length; line++) {
            // Each line is drawn at x 8 + width/2, the middle of the filled area.
            Fonts.hudFont.drawString(g, lines[line], 8 + width / 2, textY, 2);
            textY += Fonts.hudFont.getHeight();
        }

    }

    // ---------- Misc / meta ----------

    public static String getUpdateUrl() {
        return (new StringBuffer())
                .append("http://wap.updates.example?info=checkupdate&game=")
                .append(3)
                .append("&version=")
                .append("0.1.0")
                .append("&provider=")
                .append(0)
                .toString();
    }

    public static void drawFrameWithCorners(int x, int y, int width, int height, Graphics g) {
        g.setColor(6562304);
        g.fillRect(x, y, width, height);

        g.setColor(12281361);
        // drawRect outlines a (width+1) by (height+1) area, so the border reaches one pixel past
        // the fill on the right and bottom.
        g.drawRect(x, y, width, height);

        // The corners are skipped until all four are loaded.
        if (GameView.cornerImages[3] != null) {
        // Each image is anchored by its own corner to the matching rectangle corner, so all four
        // sit inside the outline.
        g.drawImage(GameView.cornerImages[0], x, y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(GameView.cornerImages[1], x + width, y, Graphics.TOP | Graphics.RIGHT);
        g.drawImage(GameView.cornerImages[2], x, y + height, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(GameView.cornerImages[3], x + width, y + height, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Same fill and outline as drawFrameWithCorners, without the corner images.
     */
    public static void drawBox(int x, int y, int width, int height, Graphics g) {
        g.setColor(6562304);
        g.fillRect(x, y, width, height);

        g.setColor(12281361);
        g.drawRect(x, y, width, height);
    }
}
