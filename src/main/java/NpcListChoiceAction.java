/**
 * Sends the menu's selected index as the option for the actor's NPC type, with -1.
 */
final class NpcListChoiceAction implements Task {

	private final NpcActor actor;

	NpcListChoiceAction(final GameMenuScreen gameMenuScreen, final NpcActor actor) {
		this.actor = actor;
	}

	public final void run() {
		GameService.getInstance().sendNpcOption(this.actor.type.id, GameView.menu.selected, -1);
	}
}
