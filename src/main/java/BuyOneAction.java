/**
 * Task that asks the game service to buy exactly one unit of the item, using its list type and
 * index.
 */
final class BuyOneAction implements Task {

	private final ItemInfo item;

	BuyOneAction(Task menu, ItemInfo itemInfo) {
		item = itemInfo;
	}

	public final void run() {
		GameService.getInstance().buyItem(item.listType, item.index, 1);
	}
}
