final class EnableAutoAction implements Task {
	private GameMenuScreen owner;

	EnableAutoAction(GameMenuScreen screen) {
		owner = screen;
	}

	public final void run() {
		GameMenuScreen.preferYen = true;
		owner.showEntry(3, GameMenuScreen.upgradeItem);
	}
}
