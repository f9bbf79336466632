/**
 * Opens the detail of the item fixed at construction under list 18 on the given screen.
 */
final class ViewShop18ItemAction implements Task {

    private final ItemInfo item;
    private GameMenuScreen screen;

    ViewShop18ItemAction(GameMenuScreen screen, ItemInfo item) {
        this.screen = screen;
        this.item = item;
    }

    public final void run() {
        this.screen.showEntry(18, this.item);
    }
}
