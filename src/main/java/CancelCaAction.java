/**
 * Reopens item in the entry view with mode 3.
 */
final class CancelCaAction implements Task {

	private GameMenuScreen owner;
	private final ItemInfo item;

	CancelCaAction(GameMenuScreen owner, ItemInfo item) {
		this.owner = owner;
		this.item = item;
	}

	public final void run() {
		this.owner.showEntry(3, this.item);
	}
}
