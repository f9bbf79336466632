/**
 * Opens the detail of the item fixed at construction under list 2 on the given screen.
 */
final class ViewShop2ItemAction implements Task {

    private final ItemInfo item;
    private GameMenuScreen screen;

    ViewShop2ItemAction(GameMenuScreen screen, ItemInfo item) {
        this.screen = screen;
        this.item = item;
    }

    public final void run() {
        this.screen.showEntry(2, this.item);
    }
}
