/**
 * A queued step of another player's movement: target x, y, how to get there (1 jump to, 2 walk,
 * 3 jump up, 4 drop down, 10 wade) and the direction (-1, 0, 1).
 */
public final class MoveStep {
	public int x;
	public int y;
	public int moveType;
	public int direction;

	public MoveStep(int x, int y, int moveType, int direction) {
		this.x = x;
		this.y = y;
		this.moveType = moveType;
		this.direction = direction;
	}
}
