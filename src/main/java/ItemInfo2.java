/**
 * Plain data record of an item id, its name and a count.
 */
public final class ItemInfo2 {
	public int id;
	public String name;
	public int group;

	public ItemInfo2() {}
}
