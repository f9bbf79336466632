/**
 * Shows the detail of item (list 3, the bag).
 */
final class ViewTradeItemAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	ViewTradeItemAction(GameMenuScreen owner, ItemInfo item) {
		this.owner = owner;
		this.item = item;
	}

	public final void run() {
		this.owner.showEntry(3, this.item);
	}
}
