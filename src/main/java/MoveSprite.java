public final class MoveSprite {

    public int spriteId;
    public int x;
    public int y;
    public byte mode;
    public int startX;
    public int startY;
    public int dx;
    public int dy;
    public ItemTemplate template;

    public MoveSprite(short spriteId, short templateId, int startX, int startY, int x, int y) {
        this.spriteId = spriteId;
        this.template = ItemTemplates.get(templateId);
        // startX takes x; the startX argument only feeds dx. dy is fixed at 5.
        this.startX = x;
        this.startY = startY;
        this.x = x;
        this.y = y;
        // A quarter of the distance, floored by the arithmetic shift, so -10 gives -3.
        this.dx = (x - startX) >> 2;
        this.dy = 5;
    }

    public MoveSprite(short spriteId, short templateId, int x, int y) {
        this.spriteId = spriteId;
        this.template = ItemTemplates.get(templateId);
        this.startX = x;
        this.x = x;
        this.startY = y;
        this.y = y;
        this.mode = 1;
    }

    /**
     * Switches to mode 2, with steps a quarter of the distance from the start point.
     */
    public final void moveTo(int destX, int destY) {
        this.x = destX;
        this.y = destY;
        this.dx = (destX - this.startX) >> 2;
        this.dy = (destY - this.startY) >> 2;
        this.mode = 2;
    }
}
