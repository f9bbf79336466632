/**
 * Task that sends option 0 with -1 for the actor's NPC type, clears the actor's bubble, then
 * resets the screen's state.
 */
final class NpcFirstAnswerAction implements Task {

	private GameMenuScreen gameMenuScreen;
	private final NpcActor actor;

	NpcFirstAnswerAction(final GameMenuScreen gameMenuScreen, final NpcActor actor) {
		this.gameMenuScreen = gameMenuScreen;
		this.actor = actor;
	}

	public final void run() {
		GameService.getInstance().sendNpcOption(this.actor.type.id, 0, -1);
		this.actor.bubble = null;
		this.gameMenuScreen.resetState();
	}
}
