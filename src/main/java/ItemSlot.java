/**
 * Plain data holder. All fields are public and set by callers, with no checks of its own.
 */
public final class ItemSlot {

	public int         frame;
	public Enemy       enemy;
	public ItemHolder  effect;
	public boolean     applied;

}
