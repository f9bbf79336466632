/**
 * A skill group of a character class (-28/7): name, icon and its skills, one per level.
 */
public final class SkillTemplate {
	/** Index of the group in its class. */
	public short id;
	public byte type;
	public String name;
	public byte maxPoint;
	public byte kind;
	public short iconId;
	public Skill[] entries;
}
