/**
 * One frame of a skill animation: the body pose (row of GameCharacter.ANIM_TABLE), up to three
 * effects started on it (1-based into effectTable, 0 none) with their offsets, and a follower
 * (1-based into GameMenuScreen.attackEffects, 0 none) with its start offset.
 */
public final class AttackFrame {
	public int spriteIndex;
	public int effectAId;
	public int effectBId;
	public int effectCId;
	public int effectAX;
	public int effectAY;
	public int effectBX;
	public int effectBY;
	public int effectCX;
	public int effectCY;
	public int followerId;
	public int followerX;
	public int followerY;
}
