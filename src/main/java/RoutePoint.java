public final class RoutePoint {
	/**
	 * Leaves parentIndex at 0 and state at -1.
	 */
	public RoutePoint(int x2, int y2) {
		this.x = x2;
		this.y = y2;
	}

	public int x, y;
	// index of the parent point within the same path
	public byte parentIndex;
	public byte phase = 0;
	// -1: not yet chosen as a route target; lines from such points are drawn highlighted
	public short state = -1;

	/**
	 * index is narrowed to a byte, so values above 127 wrap negative.
	 */
	public RoutePoint(int x2, int y2, int index) {
		this.x = x2;
		this.y = y2;
		this.parentIndex = (byte) index;
	}

	public RoutePoint() {}
}
