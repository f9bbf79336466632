public final class ItemHolder {
	public IntTriple items[];

	public ItemHolder() {
	}
}
