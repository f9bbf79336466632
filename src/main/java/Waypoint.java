/**
 * A warp of the map (message -24): where it stands and where it leads. The server moves the player
 * when the reported position reaches it.
 */
public final class Waypoint {
	public short x;
	public short y;
	public short targetMap;
	public short targetX;

	public Waypoint(short x, short y, short targetMap, short targetX) {
		this.x = x;
		this.y = y;
		this.targetMap = targetMap;
		this.targetX = targetX;
	}
}
