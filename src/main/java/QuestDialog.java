/**
 * An NPC's quest talk (message 40): its lines, shown one step at a time, and the NPC's mood.
 */
public final class QuestDialog {
	public short width;
	public byte icon;
	public String iconPath;
	public String name;
	public String[] lines;
	public byte[] animIds;
	public byte target;
	/** Line shown now. */
	public int step;
	public byte mood;

	public QuestDialog(short width, byte icon, String iconPath, String name, String[] lines, byte[] animIds, byte target) {
		this.width = width;
		this.icon = icon;
		this.iconPath = iconPath;
		this.name = name;
		this.lines = lines;
		this.animIds = animIds;
		this.target = target;
	}
}
