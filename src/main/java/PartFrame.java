/**
 * One frame of a body part: sprite id and x, y offsets. short and byte limit the id to ±32767 and
 * the offsets to ±127.
 */
public final class PartFrame {
    public short imageId;
    public byte offsetX;
    public byte offsetY;
}
