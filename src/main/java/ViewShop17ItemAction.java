/**
 * Opens the detail of the item fixed at construction under list 17 on the given screen.
 */
final class ViewShop17ItemAction implements Task {

    private final ItemInfo item;
    private GameMenuScreen screen;

    ViewShop17ItemAction(GameMenuScreen screen, ItemInfo item) {
        this.screen = screen;
        this.item = item;
    }

    public final void run() {
        this.screen.showEntry(17, this.item);
    }
}
