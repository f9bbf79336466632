final class OpenStoreAction implements Task {

	OpenStoreAction(ShopEmptyAction action) {
	}

	public final void run() {
		AudioManager.getInstance().takeFromBox(GameMenuScreen.cursorPos);
	}
}
