final class OpenStoreAction implements Task {

	OpenStoreAction(ShopEmptyAction action) {
	}

	public final void run() {
		GameService.getInstance().takeFromBox(GameMenuScreen.cursorPos);
	}
}
