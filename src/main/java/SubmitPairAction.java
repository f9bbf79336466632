final class SubmitPairAction implements Task {

	SubmitPairAction(final GameMenuScreen _menu) {
	}

	@Override
	public final void run() {
		Display2.hideMenu();
		// Sends the static selectedSlot together with the shared slots array.
		AudioManager.getInstance().sendPair(GameMenuScreen.selectedSlot, GameMenuScreen.slots);
	}
}
