final class SlotTwentyTwoAction implements Task {

	private GameMenuScreen game;
	private final ItemInfo item;

	SlotTwentyTwoAction(GameMenuScreen screen, ItemInfo itemInfo) {
		game = screen;
		item = itemInfo;
	}

	public final void run() {
		game.showEntry(22, item);
	}
}
