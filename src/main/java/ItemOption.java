/**
 * An option of an item (message 35): its kind, an item-table option name with "#" and a group,
 * and its value.
 */
public final class ItemOption {
	public short value;
	public ItemOptionTemplate template;
	/** 1 while the option applies (its upgrade or job condition is met). */
	public int active;

	public ItemOption(byte kind, short value) {
		this.value = value;
		this.template = GameMenuScreen.getInstance().optionTemplates[kind];
	}
}
