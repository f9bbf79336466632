/*
 * Opens a two-entry menu for one item: the first buys a single unit, the second starts a
 * multi-quantity purchase, and both actions receive this task and the item.
 */
import java.util.Vector;

final class BuyMenuAction7 implements Task
{
    final GameMenuScreen host;
    private final ItemInfo item;
    
    BuyMenuAction7(final GameMenuScreen host, final ItemInfo item) {
        this.host = host;
        this.item = item;
    }
    
    public final void run() {
        final Vector v = new Vector();
        v.addElement(new MenuItem("Mua", new BuyOneAction3(this, this.item)));
        v.addElement(new MenuItem("Mua nhiều", new PurchaseAction3(this, this.item)));
        GameView.menu.show(v);
    }
}
