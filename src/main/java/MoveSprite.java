/**
 * Moving item sprite with a position, a target and per-step deltas. The first constructor sets dx
 * to a quarter of the horizontal distance using an arithmetic shift, so going from x 100 to x 20
 * gives -80 >> 2 = -20, and a negative remainder rounds down. The second constructor starts at
 * rest in mode 1. moveTo sets a new target with quarter-distance deltas and switches to mode 2.
 */
public final class MoveSprite {

    public int id;
    public int destX;
    public int destY;
    public byte mode;
    public int posX;
    public int posY;
    public int dx;
    public int dy;
    public ItemTemplate template;

    public MoveSprite(short id, short templateId, int startX, int startY, int destX, int destY) {
        this.id = id;
        this.template = ItemTemplates.get(templateId);
        // posX takes destX; the startX argument only feeds dx. dy is fixed at 5.
        this.posX = destX;
        this.posY = startY;
        this.destX = destX;
        this.destY = destY;
        this.dx = (destX - startX) >> 2;
        this.dy = 5;
    }

    public MoveSprite(short id, short templateId, int x, int y) {
        this.id = id;
        this.template = ItemTemplates.get(templateId);
        this.posX = x;
        this.destX = x;
        this.posY = y;
        this.destY = y;
        this.mode = 1;
    }

    public final void moveTo(int destX, int destY) {
        this.destX = destX;
        this.destY = destY;
        this.dx = (destX - this.posX) >> 2;
        this.dy = (destY - this.posY) >> 2;
        this.mode = 2;
    }
}
