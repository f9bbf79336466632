/**
 * Opens the detail of the item fixed at construction under list 19 on the screen it was built
 * with.
 */
final class ViewShop19ItemAction implements Task {

    private final ItemInfo item;
    private GameMenuScreen screen;

    ViewShop19ItemAction(GameMenuScreen screen, ItemInfo item) {
        this.screen = screen;
        this.item = item;
    }

    public final void run() {
        // Show entry 19 for this item
        this.screen.showEntry(19, this.item);
    }
}
