/**
 * One entry of an NPC row's submenu: sends the row and the chosen entry (1 onward) of it.
 */
final class SubOptionAction implements Task {
	private final int row;

	SubOptionAction(ListOptionsAction parent, int row) {
		this.row = row;
	}

	public final void run() {
		GameService.getInstance().sendNpcOption(GameCharacter.getPlayer().targetNpc.type.id, this.row, GameView.menu.selected + 1);
	}
}
