/**
 * Task that calls onSelect on its menu, as PickCharSlotAction does.
 */
final class PickCharSlotCenterAction implements Task {

    private MenuScreen menu;

    PickCharSlotCenterAction(MenuScreen menu) {
        this.menu = menu;
    }

    public final void run() {
        menu.onSelect();
    }
}
