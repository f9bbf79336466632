public final class ItemSlots {

    /**
     * Types 0..3 give 8, 18, 10 or 2 slots; any other type leaves frames null.
     */
    public ItemSlots(int type) {
        if(type == 0) {
            this.frames = new GameData[8];
        }

        if(type == 1) {
            this.frames = new GameData[18];
        }

        if(type == 2) {
            this.frames = new GameData[10];
        }

        if(type == 3) {
            this.frames = new GameData[2];
        }

    }

    public GameData[] frames;
}
