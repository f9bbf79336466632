/*
 * Plays a one-shot animation from the shared effect table as an overlay, either at a fixed point
 * or following a character. Each update advances one frame, and the effect removes itself from the
 * overlay list once it passes its last frame.
 */
import javax.microedition.lcdui.Graphics;

public final class Effect extends Overlay {
    private EffectAnimation animation;
    private int frameIndex;
    private int x;
    private int y;
    private GameCharacter target;

    public static void spawnAt(final int index, final int x, final int y) {
        final Effect e = new Effect();
        e.animation = GameMenuScreen.effectTable[index];
        e.x = x;
        e.y = y;
        Overlay.overlays.addElement(e);
    }

    public static void spawnAttached(final int index, final GameCharacter target) {
        final Effect e = new Effect();
        e.animation = GameMenuScreen.effectTable[index];
        e.target = target;
        Overlay.overlays.addElement(e);
    }

    public final void render(final Graphics g) {
        if (this.target != null) {
            // An attached effect copies its target's position on every render, so it moves with
            // the character.
            this.x = this.target.posX;
            this.y = this.target.posY;
        }
        Sprites.draw(g, this.animation.frames[this.frameIndex].imageId, this.x + this.animation.frames[this.frameIndex].offsetX, this.y + this.animation.frames[this.frameIndex].offsetY, 0, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void update() {
        // Removal happens once the index reaches the frame count; for a three-frame animation the
        // third update takes the index to 3 and removes the effect.
        if (++this.frameIndex >= this.animation.frames.length) {
            Overlay.overlays.removeElement(this);
        }
    }
}
