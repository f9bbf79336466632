import java.util.Vector;

/**
 * Buy menu for items of shop list type 14, which GameMenuScreen.shopMenu builds for that shop
 * type.
 */
final class BuyMenuShop14Action implements Task {

        final GameMenuScreen owner;
        private final ItemInfo item;

        BuyMenuShop14Action(GameMenuScreen owner, ItemInfo item) {
            this.owner = owner;
            this.item = item;
        }

        /**
         * Shows a two-entry list menu, buy one or buy many, and both entry tasks get this menu and
         * the item.
         */
        public final void run() {
            Vector menu = new Vector();
            menu.addElement(new MenuItem("Mua", new BuyOneShop14Action(this, this.item)));
            menu.addElement(new MenuItem("Mua nhi\u1ec1u", new BuyManyShop14Action(this, this.item)));
            GameView.menu.show(menu);
        }
    }
