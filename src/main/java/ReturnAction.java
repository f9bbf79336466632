/**
 * The "Chọn" soft key of the character select: picks the selected slot, as CloseAction does.
 */
final class ReturnAction implements Task {

	private MenuScreen menu;

	ReturnAction(MenuScreen menu) {
		this.menu = menu;
	}

	public final void run() {
		menu.onSelect();
	}
}
