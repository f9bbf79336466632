public final class PartSprite {

    /**
     * Types 0..3 give 8, 18, 10 or 2 slots; any other type leaves frames null.
     */
    public PartSprite(int type) {
        if(type == 0) {
            this.frames = new PartFrame[8];
        }

        if(type == 1) {
            this.frames = new PartFrame[18];
        }

        if(type == 2) {
            this.frames = new PartFrame[10];
        }

        if(type == 3) {
            this.frames = new PartFrame[2];
        }

    }

    public PartFrame[] frames;
}
