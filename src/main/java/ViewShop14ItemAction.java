/**
 * Shows the item given at construction as list 14 of the owning screen.
 */
final class ViewShop14ItemAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	ViewShop14ItemAction(GameMenuScreen owner, ItemInfo item) {
		this.owner = owner;
		this.item = item;
	}

	public final void run() {
		this.owner.showEntry(14, this.item);
	}
}
