/**
 * Task that drops the actor's speech bubble by nulling it, then calls resetState on the game menu
 * screen.
 */
final class ClearAndResetAction implements Task {

	private GameMenuScreen gameMenuScreen;
	private final NpcActor actor;

	ClearAndResetAction(final GameMenuScreen gameMenuScreen, final NpcActor actor) {
		this.gameMenuScreen = gameMenuScreen;
		this.actor = actor;
	}

	public final void run() {
		this.actor.bubble = null;
		this.gameMenuScreen.resetState();
	}
}
