/**
 * The "Chọn" soft key of the character select: picks the selected slot, as PickCharSlotCenterAction does.
 */
final class PickCharSlotAction implements Task {

	private MenuScreen menu;

	PickCharSlotAction(MenuScreen menu) {
		this.menu = menu;
	}

	public final void run() {
		menu.onSelect();
	}
}
