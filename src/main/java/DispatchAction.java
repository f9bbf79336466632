final class DispatchAction implements Task
{
    private final ItemInfo item;
    
    DispatchAction(final BuyBag15Action owner, final ItemInfo item) {
        this.item = item;
    }
    
    public final void run() {
        // Asks for exactly one unit of the item.
        GameService.getInstance().buyItem(this.item.listType, this.item.index, 1);
    }
}
