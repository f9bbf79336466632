final class EnableAutoAction implements Task {
	private GameMenuScreen owner;

	EnableAutoAction(GameMenuScreen screen) {
		owner = screen;
	}

	public final void run() {
		GameMenuScreen.autoBuy = true;
		owner.showEntry(3, GameMenuScreen.selectedSlot);
	}
}
