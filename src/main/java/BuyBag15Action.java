import java.util.Vector;

/**
 * Two-entry popup for item. Each entry's task gets this action, which gives it access to owner.
 */
final class BuyBag15Action implements Task {

        final GameMenuScreen owner;
        private final ItemInfo item;

        BuyBag15Action(GameMenuScreen owner, ItemInfo item) {
            this.owner = owner;
            this.item = item;
        }

        public final void run() {
            Vector menu = new Vector();
            menu.addElement(new MenuItem("Mua", new DispatchAction(this, this.item)));
            menu.addElement(new MenuItem("Mua nhi\u1ec1u", new RefreshAction7(this, this.item)));
            GameView.menu.show(menu);
        }
    }
