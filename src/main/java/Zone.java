/**
 * A safe-zone rectangle of the map, in pixels.
 */
public final class Zone {
	public int left;
	public int right;
	public int top;
	public int bottom;
}
