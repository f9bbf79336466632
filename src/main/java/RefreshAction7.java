final class RefreshAction7 implements Task
{
    private BuyBag15Action owner;
    private final ItemInfo item;
    
    RefreshAction7(final BuyBag15Action owner, final ItemInfo item) {
        this.owner = owner;
        this.item = item;
    }
    
    public final void run() {
        // Goes through the owner's screen, so the item is shown on that screen.
        this.owner.owner.showBuyManyPrompt(this.item);
    }
}
