/**
 * Task that opens the sell-many prompt for the player's bag item at cursorPos.
 */
final class OpenSellManyPromptAction implements Task {

	private GameMenuScreen owner;

	OpenSellManyPromptAction(GameMenuScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.showSellManyPrompt(GameCharacter.getPlayer().bag[GameMenuScreen.cursorPos]);
	}
}
