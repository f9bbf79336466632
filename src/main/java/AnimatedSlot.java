/**
 * A skill at one level, from the skill table (-28/7): its group, cost, reach and cooldown.
 */
public final class AnimatedSlot {
	public short id;
	public SaveData group;
	/** Same as group: the name the player code reads. */
	public SaveData template;
	public byte point;
	public byte requiredLevel;
	public short manaCost;
	public int cooldown;
	/** The names the skill table is read into; manaCost and cooldown are copied from them. */
	public short mpUse;
	public int coolDown;
	public short rangeX;
	public short rangeY;
	public byte maxTargets;
	public LocalizedText[] requirements;
	/** Set while the skill cannot be used (cooling down). */
	public boolean blocked;
	public long lastUseTime;
}
