/**
 * Keeps the item given at construction and a menu screen, and on run hands that same item to the
 * screen's showEntry so the screen can display it.
 */
final class ViewShop6ItemAction implements Task {

    private final ItemInfo item;
    private GameMenuScreen screen;

    ViewShop6ItemAction(GameMenuScreen screen, ItemInfo item) {
        this.screen = screen;
        this.item = item;
    }

    public final void run() {
        // Entry 6 with the item passed through unchanged.
        this.screen.showEntry(6, this.item);
    }
}
