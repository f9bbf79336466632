final class Option6Action implements Task {

    private final ItemInfo item;
    private GameMenuScreen screen;

    Option6Action(GameMenuScreen screen, ItemInfo item) {
        this.screen = screen;
        this.item = item;
    }

    public final void run() {
        // Entry 6 with the item passed through unchanged.
        this.screen.showEntry(6, this.item);
    }
}
