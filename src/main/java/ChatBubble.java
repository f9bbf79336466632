/*
 * Speech bubble overlay tied to a character. showBubble wraps the text, links the bubble to its
 * owner and adds it to the shared overlay list. Each update then follows the owner, counts down,
 * slides the bubble up, and removes it once it expires or is replaced. render draws a rounded box
 * above the anchor, a sprite under the box, and the wrapped lines.
 */
import javax.microedition.lcdui.Graphics;

public final class ChatBubble extends Overlay {

    private String[] lines;
    private int timer;
    private int offsetY;
    private int anchorX;
    private int anchorY;
    private int anchorOffset;
    private GameCharacter owner;
    private int width = 100;

    public static void showBubble(String text, int duration, GameCharacter owner) {
        ChatBubble tip = new ChatBubble();
        // Texts under 10 characters get width 60 instead of 100, so lines wrap at 46 instead of
        // 86.
        if (text.length() < 10) {
            tip.width = 60;
        }
        tip.lines = Fonts.bubbleFont.splitLines(text, tip.width - 14);
        tip.timer = duration;
        tip.owner = owner;
        tip.anchorX = owner.posX;
        tip.anchorY = owner.posY;
        // Setting owner.bubble makes any earlier bubble of this owner fail the same-bubble check
        // in update, and that bubble removes itself.
        owner.bubble = tip;
        // offsetY starts at 7 and update lowers it to 1 over six updates, so the bubble slides up
        // by 6.
        tip.offsetY = 7;
        Overlay.overlays.addElement(tip);
    }

    @Override
    public final void update() {
        if (this.owner != null) {
            this.anchorX = this.owner.posX;
            this.anchorY = this.owner.posY;
            // anchorOffset stays 0 until the first update with an owner; after that the bubble
            // sits 42 above the owner's position.
            this.anchorOffset = 42;
        }

        // A duration of 0 removes the bubble on the first update. A negative duration never
        // reaches 0, so only a replaced or cleared owner bubble removes it.
        if (this.timer > 0) {
            --this.timer;
        }

        if (this.offsetY > 1) {
            --this.offsetY;
        }

        // Drop the bubble once it expires or its owner shows another one or none.
        if (this.owner != null && this.owner.bubble != null && this.owner.bubble != this
                || this.owner != null && this.owner.bubble == null || this.timer == 0) {
            Overlay.overlays.removeElement(this);
        }
    }

    @Override
    public final void render(Graphics g) {
        g.setColor(16777215);
        // For example, with two lines, offsetY 1 and anchorOffset 42, the box top is anchorY - 42
        // - 15 + 1 - 24 - 10 = anchorY - 90 and the height is 3 * 12 + 1 = 37, so the box ends at
        // anchorY - 53, just above the sprite at anchorY - 54.
        g.fillRoundRect(this.anchorX - this.width / 2 - 1, this.anchorY - this.anchorOffset - 15 + this.offsetY - this.lines.length * 12 - 10, this.width + 2, (this.lines.length + 1) * 12 + 1, 12, 12);
        g.setColor(0);
        // drawRoundRect covers one extra pixel in each direction, so a size one less than the fill
        // outlines the same area.
        g.drawRoundRect(this.anchorX - this.width / 2 - 1, this.anchorY - this.anchorOffset - 15 + this.offsetY - this.lines.length * 12 - 10, this.width + 1, (this.lines.length + 1) * 12, 12, 12);
        Sprites.draw(g, 941, this.anchorX - 3, this.anchorY - this.anchorOffset - 15 + this.offsetY + 2, 0, Graphics.TOP | Graphics.HCENTER);

        for (int i = 0; i < this.lines.length; ++i) {
            Fonts.textFont.drawString(g, this.lines[i], this.anchorX, this.anchorY - this.anchorOffset - 15 + this.offsetY + i * 12 - this.lines.length * 12 - 4, 2);
        }

    }
}
