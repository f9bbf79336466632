final class SendSlotThreeAction implements Task {
	private GameMenuScreen owner;

	SendSlotThreeAction(GameMenuScreen screen) {
		owner = screen;
	}

	public final void run() {
		owner.showEntry(3, GameMenuScreen.upgradeItem);
	}
}
