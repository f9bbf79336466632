final class UseBagItemAction implements Task {

	UseBagItemAction(final GameMenuScreen _menu) {
	}

	@Override
	public final void run() {
		// Uses the bag item at the shared cursor (index is its bag slot).
		GameService.getInstance().useItem(GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos].index);
	}
}
