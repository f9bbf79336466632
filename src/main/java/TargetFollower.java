/*
 * A point that chases the owner's target monster and is drawn with a direction sprite. Each update
 * moves x and y toward an aim point using fixed-point velocity and snaps when close. When there is
 * no target, when cooldown has run out, or when the point is inside the arrival box, reset zeroes
 * the motion, clears the owner's attackAnim and calls prepareAttackTargets. paint chooses a sprite
 * and transform from the angle to the aim.
 */
import javax.microedition.lcdui.Graphics;

public final class TargetFollower {

    public GameCharacter owner;
    public int cooldown = 0;
    public int x;
    public int y;

    private int targetX;
    private int targetY;
    private int accelX;
    private int accelY;
    private int velX;
    private int velY;

    public int[] frames = new int[3];

    private static byte[] ANIM_INDICES = new byte[]{0, 1, 2, 1, 0, 1, 2, 1,
            0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0};
    private static int[] ANGLE_THRESHOLDS = new int[]{0, 15, 37, 52, 75, 105,
            127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370};
    private static int[] TRANSFORMS = new int[]{0, 0, 0, 7, 6, 6, 6, 2,
            2, 3, 3, 4, 5, 5, 5, 1};

    public final void update() {
        // With no target, every update resets, so the point stays at 0, 0.
        if (owner.targetMonster == null) {
            reset();
            return;
        }

        targetX = owner.targetMonster.x;
        // The aim point sits above the monster's position by a quarter of its height.
        targetY = owner.targetMonster.y - (owner.targetMonster.height / 4);

        int diffX = targetX - x;
        int diffY = targetY - y;

        // Within stepSize of the aim on an axis, the point snaps straight to it. Job kinds 2 and 6
        // use wider snap ranges of 35 and 55.
        int stepSize = 5;
        if (owner.job.kind == 2) {
            stepSize = 35;
        } else if (owner.job.kind == 6) {
            stepSize = 55;
        }

        if (x != targetX) {
            if (diffX > 0 && diffX < stepSize) {
                x = targetX;
            } else if (diffX < 0 && diffX > -stepSize) {
                x = targetX;
            } else {
                // Fixed-point step: the offset is scaled by 8 into velX, which carries sixteenths,
                // so >> 4 moves about half the remaining distance and & 15 keeps the fraction. For
                // example, an offset of 40 gives 320 >> 4 = 20 pixels.
                accelX = ((targetX - x) << 3);
                velX += accelX;
                int moveX = velX >> 4;
                x += moveX;
                velX &= 15;
            }
        }

        if (y != targetY) {
            if (diffY > 0 && diffY < stepSize) {
                y = targetY;
            } else if (diffY < 0 && diffY > -stepSize) {
                y = targetY;
            } else {
                accelY = ((targetY - y) << 3);
                velY += accelY;
                int moveY = velY >> 4;
                y += moveY;
                velY &= 15;
            }
        }

        // The arrival box reaches a quarter of the monster's width either side horizontally and a
        // quarter of its height vertically.
        int minX = targetX - (owner.targetMonster.width / 4);
        int maxX = targetX + (owner.targetMonster.width / 4);
        int minY = targetY - (owner.targetMonster.height / 4);
        int maxY = targetY + (owner.targetMonster.height / 4);

        // Once cooldown reaches 0, the check below resets even if the box is not reached; a
        // cooldown of 0 from the start resets on the first update.
        if (cooldown > 0) {
            cooldown--;
        }

        // keep following while the cooldown runs and the target box is not reached
        if (cooldown != 0
                && (x < minX || x > maxX || y < minY || y > maxY)) {
            return;
        }

        reset();
    }

    /**
     * Losing the target, timing out and arriving all end here, in the owner's prepareAttackTargets
     * with attackAnim cleared.
     */
    private void reset() {
        y = 0;
        x = 0;
        targetY = 0;
        targetX = 0;
        accelY = 0;
        accelX = 0;
        velY = 0;
        owner.attackAnim = null;
        velX = 0;
        owner.prepareAttackTargets();
    }

    public final void paint(Graphics g) {
        int sectionIndex = 0;
        // ANGLE_THRESHOLDS forms 17 inclusive bands, and the first band that holds the angle wins;
        // for example, 40 falls in band 2 (37 to 52), which gives frame slot 2 and transform 0.
        // Band 16, or no match at all, falls back to 0.
        int angle = Trig.atan2(targetX - x, -(targetY - y));

        for (int i = 0; i < ANGLE_THRESHOLDS.length - 1; i++) {
            if ((angle < ANGLE_THRESHOLDS[i] || angle > ANGLE_THRESHOLDS[(i + 1)])) {
                continue;
            }
            sectionIndex = i;
            break;
        }

        if (sectionIndex >= 16) {
            sectionIndex = 0;
        }

        // frames holds three sprite ids chosen through ANIM_INDICES, and TRANSFORMS gives the flip
        // or rotation for the band.
        Sprites.draw(
                g,
                frames[ANIM_INDICES[sectionIndex]],
                x,
                y,
                TRANSFORMS[sectionIndex],
                Graphics.HCENTER | Graphics.VCENTER
        );
    }
}
