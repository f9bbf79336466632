/**
 * Buys exactly one of the item by asking GameService for quantity 1 of its list type and index.
 */
final class BuyOneShop15Action implements Task
{
    private final ItemInfo item;
    
    BuyOneShop15Action(final BuyMenuShop15Action owner, final ItemInfo item) {
        this.item = item;
    }
    
    public final void run() {
        GameService.getInstance().buyItem(this.item.listType, this.item.index, 1);
    }
}
