/**
 * A buff kind from the data table (-28/5): x is its id (0..4 are food that restores hp and mp),
 * y its icon's sprite id.
 */
public final class Point {
	public byte x;
	public short y;
}
