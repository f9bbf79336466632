/**
 * Shows the item given at construction as list 15 of the owning screen.
 */
final class ViewShop15ItemAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	ViewShop15ItemAction(GameMenuScreen owner, ItemInfo item) {
		this.owner = owner;
		this.item = item;
	}

	public final void run() {
		this.owner.showEntry(15, this.item);
	}
}
