/*
 * An NPC on the map that chooses a quest marker effect in update and draws itself in paint. The
 * constructor reads its template from the static types table, so that table must be filled before
 * any NpcActor is built. update only chooses while effectB is null, so a choice stays until
 * clearAnimations clears it. paint draws the name, three body parts mirrored by facing, and the
 * cycling marker.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class NpcActor extends GameCharacter {

    public NpcTemplate type;
    public static NpcTemplate[] types;

    /**
     * The id argument is not stored, and state starts at 1.
     */
    public NpcActor(int id, int posX, int posY, int typeIndex) {
        this.posX = posX;
        this.posY = posY;
        this.state = 1;
        this.type = types[typeIndex];
    }

    public static void clearAnimations() {
        // Every element of npcs must be an NpcActor or the cast throws. Clearing effectB
        // and setting the frame to -1 makes the next update choose again.
        for (int i = 0; i < GameMenuScreen.npcs.size(); ++i) {
            GameCharacter actor = (NpcActor) GameMenuScreen.npcs.elementAt(i);
            actor.effectB = null;
            actor.markerFrame = -1;
        }
    }

    public final void update() {
        if (this.effectB == null) {
            // Indexed by job kind: kinds 1–2 map to NPC type id 9, jobs 3–4 to 10 and jobs 5–6 to
            // 11. Kinds must stay within 0..6.
            byte[] jobTypes = {-1, 9, 9, 10, 10, 11, 11};
            // A player at level 9 or 10 with a job marks the matching NPC. It uses 57 without
            // a quest, 62 when the quest is on its last step, and nothing otherwise.
            if (GameCharacter.getPlayer().level >= 9 && GameCharacter.getPlayer().level <= 10
                    && GameCharacter.getPlayer().job.kind > 0
                    && jobTypes[GameCharacter.getPlayer().job.kind] == this.type.id) {
                // With a quest under the job rule, only its last step gets marker 62; on earlier
                // steps effectB stays null and this choice runs again next update.
                if (GameCharacter.getPlayer().currentQuest != null) {
                    if (GameCharacter.getPlayer().currentQuest != null && GameCharacter.getPlayer().currentQuest.step + 1 == GameCharacter.getPlayer().currentQuest.lines.length) {
                        this.effectB = GameMenuScreen.effectTable[62];
                        this.markerFrame = 0;
                    }
                } else {
                    this.effectB = GameMenuScreen.effectTable[57];
                    this.markerFrame = 0;
                }
            } else if (GameCharacter.getPlayer().currentQuest != null || GameMenuScreen.questNpcIds[GameCharacter.getPlayer().level][0] != this.type.id) {
                // Example: a 3-line quest at step 1 checks entry 2 and, on a match, gets 57; at
                // step 2 it checks entry 3 and gets 62, since 2 + 1 equals 3.
                if (GameCharacter.getPlayer().currentQuest != null && GameMenuScreen.questNpcIds[GameCharacter.getPlayer().level][GameCharacter.getPlayer().currentQuest.step + 1] == this.type.id) {
                    if (GameCharacter.getPlayer().currentQuest.step + 1 == GameCharacter.getPlayer().currentQuest.lines.length) {
                        this.effectB = GameMenuScreen.effectTable[62];
                    } else {
                        this.effectB = GameMenuScreen.effectTable[57];
                    }

                    this.markerFrame = 0;
                }
            } else {
                // No quest, and this NPC matches entry 0 of the level's row.
                this.effectB = GameMenuScreen.effectTable[57];
                this.markerFrame = 0;
            }
        }

        // The superclass update runs for every NPC, whether or not a marker was chosen.
        super.update();
    }

    public final void paint(Graphics g) {
        if (this.type == null) {
            return;
        }

        PartSprite firstPart;
        PartSprite secondPart;
        PartSprite thirdPart;
        // Type id 13 draws no name or body. It shows sprite 1060 with TileMap.gold above it,
        // plus marker 988 when targeted.
        if (this.type.id == 13) {
            if (GameCharacter.getPlayer().targetNpc != null && GameCharacter.getPlayer().targetNpc.equals(this)) {
                Sprites.draw(g, 988, this.posX, this.posY - 32 - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);
            }

            Sprites.draw(g, 1060, this.posX, this.posY, 0, Graphics.BOTTOM | Graphics.HCENTER);
            // The amount uses the large font, but its height is taken from the normal font: it
            // sits 12 pixels plus that height above posY.
            Fonts.large.drawString(g, new StringBuffer(String.valueOf(TileMap.gold)).toString(), this.posX, this.posY - 10 - 2 - Fonts.normal.getHeight(), 2);
        } else {
            if (GameCharacter.getPlayer().targetNpc != null && GameCharacter.getPlayer().targetNpc.equals(this)) {
                // When targeted, the name rises 7 pixels instead of 2 above the 32-pixel body,
                // leaving room for marker 988, whose bottom sits at posY - 33.
                Fonts.normal.drawString(g, this.type.title, this.posX, this.posY - 32 - Fonts.normal.getHeight() - 7, 2);
                Sprites.draw(g, 988, this.posX, this.posY - 32 - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                Fonts.normal.drawString(g, this.type.title, this.posX, this.posY - 32 - 2 - Fonts.normal.getHeight(), 2);
            }

            // Three frame sets come from the type's headPart, legPart and bodyPart fields.
            // ANIM_TABLE[spriteIndex][part] holds slot index, x offset and y offset.
            firstPart = GameMenuScreen.frameSets[this.type.headPart];
            secondPart = GameMenuScreen.frameSets[this.type.legPart];
            thirdPart = GameMenuScreen.frameSets[this.type.bodyPart];
            // Facing 1 draws each part unmirrored and anchored top-left, adding the x offsets. Any
            // other facing mirrors each image, anchors it top-right and subtracts the x offsets,
            // so the figure flips about posX.
            if (this.facing == 1) {
                Sprites.draw(g, firstPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][0][0]].imageId, this.posX + GameCharacter.ANIM_TABLE[this.spriteIndex][0][1] + firstPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][0][0]].offsetX, this.posY - GameCharacter.ANIM_TABLE[this.spriteIndex][0][2] + firstPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][0][0]].offsetY, 0, 0);
                Sprites.draw(g, secondPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][1][0]].imageId, this.posX + GameCharacter.ANIM_TABLE[this.spriteIndex][1][1] + secondPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][1][0]].offsetX, this.posY - GameCharacter.ANIM_TABLE[this.spriteIndex][1][2] + secondPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][1][0]].offsetY, 0, 0);
                Sprites.draw(g, thirdPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][2][0]].imageId, this.posX + GameCharacter.ANIM_TABLE[this.spriteIndex][2][1] + thirdPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][2][0]].offsetX, this.posY - GameCharacter.ANIM_TABLE[this.spriteIndex][2][2] + thirdPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][2][0]].offsetY, 0, 0);
            } else {
                Sprites.draw(g, firstPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][0][0]].imageId, this.posX - GameCharacter.ANIM_TABLE[this.spriteIndex][0][1] - firstPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][0][0]].offsetX, this.posY - GameCharacter.ANIM_TABLE[this.spriteIndex][0][2] + firstPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][0][0]].offsetY, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
                Sprites.draw(g, secondPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][1][0]].imageId, this.posX - GameCharacter.ANIM_TABLE[this.spriteIndex][1][1] - secondPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][1][0]].offsetX, this.posY - GameCharacter.ANIM_TABLE[this.spriteIndex][1][2] + secondPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][1][0]].offsetY, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
                Sprites.draw(g, thirdPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][2][0]].imageId, this.posX - GameCharacter.ANIM_TABLE[this.spriteIndex][2][1] - thirdPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][2][0]].offsetX, this.posY - GameCharacter.ANIM_TABLE[this.spriteIndex][2][2] + thirdPart.frames[GameCharacter.ANIM_TABLE[this.spriteIndex][2][0]].offsetY, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
            }

            // The marker advances one frame on each even frameCount and wraps to 0; for example, 4
            // frames run 0, 1, 2, 3, 0. A markerFrame of -1 from clearAnimations hides it until
            // update sets 0 again.
            if (this.markerFrame >= 0 && this.effectB != null) {
                Sprites.draw(g, this.effectB.frames[this.markerFrame].imageId, this.posX + this.effectB.frames[this.markerFrame].offsetX, this.posY + this.effectB.frames[this.markerFrame].offsetY, 0, Graphics.HCENTER | Graphics.VCENTER);
                if (GameView.frameCount % 2 == 0) {
                    ++this.markerFrame;
                    if (this.markerFrame >= this.effectB.frames.length) {
                        this.markerFrame = 0;
                    }
                }
            }
        }
    }
}
