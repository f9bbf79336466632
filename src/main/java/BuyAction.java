final class BuyAction implements Task {

	BuyAction(final GameMenuScreen _menu) {
	}

	@Override
	public final void run() {
		// Buys using the exp field of the bag item at the shared cursor.
		AudioManager.getInstance().useItem(GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos].exp);
	}
}
