/**
 * Shows item in the owner's entry view with mode 15.
 */
final class DetailBag15Action implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	DetailBag15Action(GameMenuScreen owner, ItemInfo item) {
		this.owner = owner;
		this.item = item;
	}

	public final void run() {
		this.owner.showEntry(15, this.item);
	}
}
