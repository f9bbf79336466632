/**
 * An item option kind: its name with "#" and its group.
 */
public final class ItemOptionTemplate {
	public int id;
	public String name;
	public int group;

	public ItemOptionTemplate() {}
}
