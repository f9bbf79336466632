/**
 * Simple POJO to hold three integer values.
 */
public final class EffectFrame {

    /**
     * Public and mutable; all three start at 0.
     */
    public int imageId;

    public int offsetX;

    public int offsetY;
}
