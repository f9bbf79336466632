/**
 * A buff kind from the data table (-28/5): its id (0..4 are food that restores hp and mp) and
 * its icon's sprite id.
 */
public final class BuffTemplate {
	public byte id;
	public short iconId;
}
