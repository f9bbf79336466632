final class RefreshAction7 implements Task
{
    private BuyBag15Action owner;
    private final ItemInfo item;
    
    RefreshAction7(final BuyBag15Action owner, final ItemInfo item) {
        this.owner = owner;
        this.item = item;
    }
    
    public final void run() {
        // Opens the buy-many prompt for the item on the owner's screen.
        this.owner.owner.showOptionDialog(this.item);
    }
}
