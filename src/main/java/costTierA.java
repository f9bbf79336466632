final class costTierA implements Task {

	costTierA(SellAction sell) {
	}

	/**
	 * Calls sellItem for cursorPos with the bag item's rank, where priceTierB passes 1.
	 */
	public final void run() {
		AudioManager.getInstance().sellItem(GameMenuScreen.cursorPos, GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos].rank);
	}
}
