/*
 * Shows a two-entry popup for one item: "Mua" buys one unit through BuySingleAction2, and "Mua
 * nhiều" passes this action to BuyBulkAction2, which reads screen to open the amount prompt.
 */
import java.util.Vector;

final class BuyMenuAction42 implements Task {

    private final ItemInfo item;
    final GameMenuScreen screen;

    BuyMenuAction42(GameMenuScreen screen, ItemInfo item) {
        this.screen = screen;
        this.item = item;
    }

    public final void run() {
        Vector options = new Vector();
        options.addElement(new MenuItem("Mua", new BuySingleAction2(this, this.item)));
        options.addElement(new MenuItem("Mua nhiều", new BuyBulkAction2(this, this.item)));
        GameView.menu.show(options);
    }
}
