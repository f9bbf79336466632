/**
 * Plain data record of an item id, its name and a count.
 */
public final class ItemInfo2 {
	public int itemId;
	public String itemName;
	public int group;

	public ItemInfo2() {}
}
