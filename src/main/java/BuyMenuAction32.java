/*
 * Shows a two-entry popup for one item: "Mua" buys one unit through BuySingleMenuAction2, and "Mua
 * nhiều" passes this action to BuyBulkMenuItemAction, which reads screen to open the amount
 * prompt.
 */
import java.util.Vector;

final class BuyMenuAction32 implements Task {

    private final ItemInfo item;
    final GameMenuScreen screen;

    BuyMenuAction32(GameMenuScreen screen, ItemInfo item) {
        this.screen = screen;
        this.item = item;
    }

    public final void run() {
        Vector options = new Vector();
        options.addElement(new MenuItem("Mua", new BuySingleMenuAction2(this, this.item)));
        options.addElement(new MenuItem("Mua nhiều", new BuyBulkMenuItemAction(this, this.item)));
        GameView.menu.show(options);
    }
}
