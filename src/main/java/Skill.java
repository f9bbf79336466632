/**
 * A skill at one level, from the skill table (-28/7): its group, cost, reach and cooldown.
 */
public final class Skill {
	public short id;
	public SkillTemplate group;
	public byte point;
	public byte requiredLevel;
	public short manaCost;
	public int cooldown;
	public short rangeX;
	public short rangeY;
	public byte maxTargets;
	public SkillOption[] requirements;
	/** Set while the skill cannot be used (cooling down). */
	public boolean blocked;
	public long lastUseTime;
}
