/**
 * A soft key or menu entry of the in-game panels that runs GameMenuScreen.runPanelOp(op):
 * chat, trade invite, the buy-many and sell-many OK keys, the coin prompts.
 */
final class PanelAction implements Task {
	private GameMenuScreen screen;
	private final int op;

	PanelAction(GameMenuScreen owner, int operation) {
		screen = owner;
		op = operation;
	}

	public final void run() {
		screen.runPanelOp(op);
	}
}
