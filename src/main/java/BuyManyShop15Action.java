final class BuyManyShop15Action implements Task
{
    private BuyMenuShop15Action owner;
    private final ItemInfo item;
    
    BuyManyShop15Action(final BuyMenuShop15Action owner, final ItemInfo item) {
        this.owner = owner;
        this.item = item;
    }
    
    public final void run() {
        // Goes through the owner's screen, so the item is shown on that screen.
        this.owner.owner.showBuyManyPrompt(this.item);
    }
}
