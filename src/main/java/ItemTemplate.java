/**
 * An item kind from the item table (-28/8): its slot type, level, look and stacking.
 */
public final class ItemTemplate {
	public short id;
	/** Equipment slot 0..11 for wearables; 15 yen, 16/17 counted stacks, 25 quest item, 26 material. */
	public byte type;
	/** Job kind (1..3) a weapon belongs to. */
	public byte jobKind;
	public String name;
	public String desc;
	public byte level;
	public short iconId;
	/** Head, body or leg part drawn when worn in slot 1, 2 or 6. */
	public short partId;
	public boolean stackable;

	public ItemTemplate(short id, byte type, byte jobKind, String name, String desc, byte level, short iconId, short partId, boolean stackable) {
		this.id = id;
		this.type = type;
		this.jobKind = jobKind;
		this.name = name;
		this.desc = desc;
		this.level = level;
		this.iconId = iconId;
		this.partId = partId;
		this.stackable = stackable;
	}
}
