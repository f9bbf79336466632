final class priceTierB implements Task {

	priceTierB(SellAction sell) {
	}

	/**
	 * Calls sellItem for cursorPos with 1, where costTierA passes the item's rank.
	 */
	public final void run() {
		AudioManager.getInstance().sellItem(GameMenuScreen.cursorPos, 1);
	}
}
