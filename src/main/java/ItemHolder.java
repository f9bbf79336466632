public final class ItemHolder {
	public IntTriple frames[];

	public ItemHolder() {
	}
}
