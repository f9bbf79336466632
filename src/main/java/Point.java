/**
 * A buff kind from the data table (-28/5); ids 0..4 are food that restores hp and mp.
 */
public class Point {
	public byte id;
	public short iconId;
	/** The names the data table is read into; id and iconId are copied from them. */
	public byte x;
	public short y;
}
