import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The in-game screen: the world (map, actors, camera, HUD) and the in-game menus and panels.
 */
public final class GameMenuScreen extends GameScreen {
	private static GameMenuScreen instance;

	public static GameMenuScreen getInstance() {
		if (instance == null) {
			instance = new GameMenuScreen();
		}
		return instance;
	}

	// ---- world ----

	/** Other players (GameCharacter), monsters (Enemy), NPCs (NpcActor), drops (MoveSprite), projectiles (Projectile). */
	public static Vector otherPlayers = new Vector();
	public static Vector monsters = new Vector();
	public static Vector npcs = new Vector();
	public static Vector drops = new Vector();
	public static Vector projectiles = new Vector();
	/** Rising texts: each is {String, int[] {x, y, dx, dy, colour, life}}. */
	private static Vector toasts = new Vector();
	private static final int[] TOAST_COLOURS = { 0xFF3030, 0xFFD800, 0x60FF60 };

	/** Scroll of the view and where the player wants it; GameCharacter.update sets the target. */
	public static int cameraX;
	public static int cameraY;
	public static int cameraTargetX;
	public static int cameraTargetY;
	/** Half the screen width, the look-ahead toward the facing side, the player's height in the view, the bottom bar. */
	public static int centerX = 120;
	public static int lookAhead = 24;
	public static int playerScreenY = 200;
	public static int bottomBarHeight = GameScreen.bottomOffset;
	private static final Camera camera = new Camera();
	/** Map bounds in tiles; a monster leaving them is gone. */
	public static int lastRow;
	public static int firstColumn;
	public static int lastColumn;

	/** Animation tables, built in code by loadSpriteImages: effects, body parts, flying hits, skills. */
	public static EffectAnimation[] effectTable;
	public static PartSprite[] frameSets;
	public static TargetFollower[] attackEffects;
	public static SkillAnimation[] skillAnimations;
	/** A one-off effect drawn in the middle of the screen (an upgrade). */
	public static EffectAnimation effect;
	public static int effectFrame;
	/** Share of the current level's experience done, 0..100. */
	public static int expPercent;
	private static boolean started;

	public static void clearLists() {
		otherPlayers.removeAllElements();
		monsters.removeAllElements();
		npcs.removeAllElements();
		drops.removeAllElements();
		projectiles.removeAllElements();
		toasts.removeAllElements();
		Overlay.overlays.removeAllElements();
	}

	public static void addToast(String text, int x, int y, int dx, int dy, int colour) {
		toasts.addElement(new Object[] { text, new int[] { x, y, dx, dy, colour, 15 } });
	}

	public static void spawnHitEffect(int x, int y, int facing) {
		Effect.spawnAt(50, x + facing * 4, y);
	}

	/** Level from the experience thresholds (expThresholds[i] = total experience of level i + 1). */
	public static void setExpLevel(long exp, boolean apply) {
		long[] t = expThresholds;
		if (t == null || t.length == 0) {
			return;
		}
		int level = 0;
		while (level < t.length && exp >= t[level]) {
			level++;
		}
		if (apply && level > 0) {
			GameCharacter.getPlayer().level = level;
		}
		long from = level > 0 ? t[level - 1] : 0;
		long to = level < t.length ? t[level] : from;
		expPercent = to > from ? (int) ((exp - from) * 100 / (to - from)) : 100;
	}

	/** After a map has loaded: world size, bounds and camera on the player. */
	public static void layoutScreen() {
		TileMap.width = TileMap.mapWidth * TileMap.tileSize;
		TileMap.height = TileMap.mapHeight * TileMap.tileSize;
		lastRow = TileMap.mapHeight;
		firstColumn = 0;
		lastColumn = TileMap.mapWidth;
		centerX = GameView.screenWidth / 2;
		bottomBarHeight = GameScreen.bottomOffset;
		playerScreenY = (GameView.screenHeight - bottomBarHeight) * 2 / 3;
		camera.reset();
		camera.worldW = TileMap.width;
		camera.worldH = TileMap.height;
		GameCharacter p = GameCharacter.getPlayer();
		// the spawn is where the server already has the player
		p.lastX = p.posX;
		p.lastY = p.posY;
		camera.curX = cameraX = clampTo(p.posX - centerX, 0, TileMap.width - GameView.screenWidth);
		camera.curY = cameraY = clampTo(p.posY - playerScreenY, 0, TileMap.height - GameView.screenHeight + bottomBarHeight);
	}

	private static int clampTo(int v, int min, int max) {
		return v > max ? (max > min ? max : min) : (v < min ? min : v);
	}

	/** Builds the animation tables once and starts the trig tables and projectile images. */
	public static void loadSpriteImages() {
		if (started) {
			return;
		}
		started = true;
		Trig.initTables();
		Projectile.loadImages();
		// effects: puffs 200-203, sparks 204-206, rings 207-210, marks 211/212, slash 213-215
		effectTable = new EffectAnimation[64];
		for (int i = 0; i < effectTable.length; i++) {
			effectTable[i] = fxFrames(200, 4, -20);
		}
		effectTable[44] = fxFrames(213, 3, -24);
		effectTable[49] = fxFrames(204, 3, -24);
		effectTable[50] = fxFrames(204, 3, 0);
		effectTable[51] = fxFrames(213, 3, 0);
		effectTable[53] = fxFrames(207, 4, 0);
		effectTable[57] = fxFrames(211, 1, -62);
		effectTable[58] = fxFrames(207, 4, -24);
		effectTable[62] = fxFrames(212, 1, -62);
		// body parts: set N draws sprite 100 + N in every frame; frame 0 is blank (the poses that
		// hide a layer use it) except in the head set 0
		frameSets = new PartSprite[64];
		for (int i = 0; i < frameSets.length; i++) {
			frameSets[i] = new PartSprite(1);
			for (int j = 0; j < frameSets[i].frames.length; j++) {
				frameSets[i].frames[j] = new PartFrame();
				frameSets[i].frames[j].imageId = (short) (j == 0 && i != 0 ? -1 : 100 + i);
			}
		}
		attackEffects = new TargetFollower[2];
		for (int i = 0; i < attackEffects.length; i++) {
			attackEffects[i] = new TargetFollower();
			attackEffects[i].frames = new int[] { 216, 217, 218 };
		}
		// skills: even ids strike, odd ids throw follower 1; the hit shows effect 52 (slash)
		skillAnimations = new SkillAnimation[8];
		for (int i = 0; i < skillAnimations.length; i++) {
			skillAnimations[i] = new SkillAnimation();
			skillAnimations[i].groundFrames = skillFrames(13, i % 2);
			skillAnimations[i].airFrames = skillFrames(22, i % 2);
			skillAnimations[i].effectId = 52;
		}
	}

	private static EffectAnimation fxFrames(int firstImage, int count, int dy) {
		EffectAnimation h = new EffectAnimation();
		h.frames = new EffectFrame[count];
		for (int i = 0; i < count; i++) {
			h.frames[i] = new EffectFrame();
			h.frames[i].imageId = firstImage + i;
			h.frames[i].offsetY = dy;
		}
		return h;
	}

	/** Nine frames on the poses first..first+7; frame 2 starts the slash effect (45) or the follower. */
	private static AttackFrame[] skillFrames(int first, int thrown) {
		AttackFrame[] f = new AttackFrame[9];
		for (int i = 0; i < f.length; i++) {
			f[i] = new AttackFrame();
			f[i].spriteIndex = first + (i < 8 ? i : 7);
		}
		if (thrown == 1) {
			f[2].followerId = 1;
			f[2].followerX = 12;
			f[2].followerY = -30;
		} else {
			f[2].effectAId = 45;
			f[2].effectAX = 18;
			f[2].effectAY = -1;
		}
		return f;
	}

	/**
	 * One key press in the world (raw key code), called by the key hook when no menu or panel is
	 * open. Left/right walk while held, up (2) jumps, down (8) picks the next target, fire (5)
	 * attacks the target monster or picks up the target drop. Returns false for keys it leaves
	 * (fire on an NPC or a player is the menus').
	 */
	public boolean worldKey(int key) {
		GameCharacter p = GameCharacter.getPlayer();
		if (TileMap.mapData == null || p.state == 5 || p.state == 14 || GameCharacter.safeZoneLocked) {
			return false;
		}
		if (key == -3 || key == javax.microedition.lcdui.Canvas.KEY_NUM4) {
			GameCharacter.movingLeft = true;
			GameCharacter.movingRight = false;
		} else if (key == -4 || key == javax.microedition.lcdui.Canvas.KEY_NUM6) {
			GameCharacter.movingRight = true;
			GameCharacter.movingLeft = false;
		} else if (key == -1 || key == javax.microedition.lcdui.Canvas.KEY_NUM2) {
			if (p.state == 1 || p.state == 2) {
				GameView.addSplash(p.posX, p.posY);
				p.state = 3;
				p.animFrame = 0;
				p.velY = -10;
				p.velX = GameCharacter.movingLeft || GameCharacter.movingRight ? 4 * p.facing : 0;
			}
		} else if (key == -2 || key == javax.microedition.lcdui.Canvas.KEY_NUM8) {
			p.cycleTarget();
		} else if (key == -5 || key == javax.microedition.lcdui.Canvas.KEY_NUM5 || key == 10) {
			return worldFire(p);
		} else {
			return false;
		}
		return true;
	}

	private boolean worldFire(GameCharacter p) {
		if (p.targetItem != null) {
			p.collectNearby();
		} else if (p.targetMonster != null) {
			if (p.selectedSkill == null || p.skillAnimation != null || skillAnimations == null) {
				return true;
			}
			p.facing = p.targetMonster.x < p.posX ? -1 : 1;
			p.setAnimation(skillAnimations[p.job != null && p.isTwoHanded() ? 1 : 0], (TileMap.getFlags(p.posX, p.posY) & 2) == 2 ? 0 : 1);
		} else if (p.targetNpc == null && p.targetPlayer == null) {
			p.cycleTarget();
		} else {
			return false;
		}
		return true;
	}

	/** A tap in the world: on a monster, drop, NPC or player targets it (a second tap acts), elsewhere walks there. */
	public boolean worldPointer(int x, int y) {
		GameCharacter p = GameCharacter.getPlayer();
		if (TileMap.mapData == null || y > GameView.screenHeight - bottomBarHeight || p.state == 5 || p.state == 14) {
			return false;
		}
		int wx = x + cameraX;
		int wy = y + cameraY;
		for (int i = 0; i < monsters.size(); i++) {
			Enemy e = (Enemy) item(monsters, i);
			if (e != null && e.state != 0 && e.state != 1 && isNear(wx, wy, e.x, e.y - e.height / 2, e.width / 2 + 6, e.height / 2 + 6)) {
				if (e == p.targetMonster) {
					return worldFire(p);
				}
				targetOnly(p, e, null, null, null);
				return true;
			}
		}
		for (int i = 0; i < drops.size(); i++) {
			MoveSprite d = (MoveSprite) item(drops, i);
			if (d != null && isNear(wx, wy, d.posX, d.posY - 8, 14, 14)) {
				if (d == p.targetItem) {
					return worldFire(p);
				}
				targetOnly(p, null, null, null, d);
				return true;
			}
		}
		for (int i = 0; i < npcs.size() + otherPlayers.size(); i++) {
			GameCharacter c = (GameCharacter) (i < npcs.size() ? item(npcs, i) : item(otherPlayers, i - npcs.size()));
			if (c != null && isNear(wx, wy, c.posX, c.posY - 24, 16, 26)) {
				if (c instanceof NpcActor) {
					targetOnly(p, null, (NpcActor) c, null, null);
				} else {
					targetOnly(p, null, null, c, null);
				}
				return true;
			}
		}
		if (p.state == 1 || p.state == 2) {
			p.moveTarget = new MoveStep(wx, p.posY, 2, wx < p.posX ? -1 : 1);
		}
		return true;
	}

	/** Element i, or null when another thread (the network) has shortened the list meanwhile. */
	private static Object item(Vector v, int i) {
		synchronized (v) {
			return i < v.size() ? v.elementAt(i) : null;
		}
	}

	private static boolean isNear(int x, int y, int cx, int cy, int rx, int ry) {
		return Trig.abs(x - cx) <= rx && Trig.abs(y - cy) <= ry;
	}

	private static void targetOnly(GameCharacter p, Enemy e, NpcActor n, GameCharacter c, MoveSprite d) {
		p.targetMonster = e;
		p.targetNpc = n;
		p.targetPlayer = c;
		p.targetItem = d;
		GameCharacter.targetLocked = true;
	}

	/** Raw key: the number prompt or chat field first, then the world when no panel is open. */
	public void onKeyPressed(int key) {
		if (!panelKeyPressed(key) && !isAnyPanelOpen()) {
			worldKey(key);
		}
	}

	public void onPointerPressed(int x, int y) {
		if (!isAnyPanelOpen()) {
			worldPointer(x, y);
		}
	}

	/** Once a frame: the open panel's keys or the soft keys and held walk keys, every actor, effects, texts, camera and HUD timers. */
	public void update() {
		boolean panel = isAnyPanelOpen();
		if (panel) {
			updatePanel();
		} else {
			super.update();
		}
		if (TileMap.mapData == null) {
			return;
		}
		GameCharacter p = GameCharacter.getPlayer();
		if (panel || !GameView.keyHeld[4]) {
			GameCharacter.movingLeft = false;
		}
		if (panel || !GameView.keyHeld[6]) {
			GameCharacter.movingRight = false;
		}
		if ((GameCharacter.movingLeft || GameCharacter.movingRight) && !GameCharacter.safeZoneLocked) {
			p.facing = GameCharacter.movingLeft ? -1 : 1;
			p.moveTarget = null;
			if (p.state == 1 || p.state == 2) {
				p.state = 2;
				p.velX = (p.walkSpeed > 0 ? p.walkSpeed : 6) * p.facing;
			} else if (p.state == 3 || p.state == 4) {
				p.velX = 4 * p.facing;
			}
		}
		p.update();
		for (int i = 0; i < otherPlayers.size(); i++) {
			GameCharacter c = (GameCharacter) item(otherPlayers, i);
			if (c != null) {
				c.update();
			}
		}
		for (int i = 0; i < npcs.size(); i++) {
			NpcActor n = (NpcActor) item(npcs, i);
			if (n != null) {
				n.update();
			}
		}
		for (int i = 0; i < monsters.size(); i++) {
			Enemy e = (Enemy) item(monsters, i);
			if (e != null) {
				e.update();
			}
		}
		for (int i = drops.size() - 1; i >= 0; i--) {
			MoveSprite d = (MoveSprite) item(drops, i);
			if (d != null && d.mode != 1) {
				d.posX = stepTo(d.posX, d.destX, d.dx);
				d.posY = stepTo(d.posY, d.destY, d.dy);
				if (d.posX == d.destX && d.posY == d.destY) {
					if (d.mode == 2) {
						drops.removeElement(d);
						if (p.targetItem == d) {
							p.targetItem = null;
						}
					} else {
						d.mode = 1;
					}
				}
			}
		}
		for (int i = projectiles.size() - 1; i >= 0; i--) {
			Projectile a = (Projectile) item(projectiles, i);
			if (a != null) {
				a.update();
			}
		}
		for (int i = Overlay.overlays.size() - 1; i >= 0; i--) {
			Overlay s = (Overlay) item(Overlay.overlays, i);
			if (s != null) {
				s.update();
			}
		}
		for (int i = toasts.size() - 1; i >= 0; i--) {
			int[] t = (int[]) ((Object[]) toasts.elementAt(i))[1];
			t[0] += t[2];
			t[1] += t[3];
			if (--t[5] <= 0) {
				toasts.removeElementAt(i);
			}
		}
		camera.worldW = TileMap.width;
		camera.worldH = TileMap.height;
		camera.targetX = clampTo(cameraTargetX + centerX, 0, TileMap.width - 1);
		camera.targetY = clampTo(cameraTargetY + GameView.screenHeight / 2, 0, TileMap.height - 1);
		camera.clamp();
		camera.step();
		cameraX = camera.curX;
		cameraY = camera.curY;
		Notice.tick();
		MessageQueue.update();
	}

	/** Moves v toward to by at least 1 and at most |speed|. */
	private static int stepTo(int v, int to, int speed) {
		int s = Trig.abs(speed) > 0 ? Trig.abs(speed) : 1;
		return v < to ? Math.min(v + s, to) : Math.max(v - s, to);
	}

	/** Sky, tiles, warps, drops, NPCs, monsters, players, effects and texts in the view, then the HUD and soft keys. */
	public void paint(Graphics g) {
		int w = GameView.screenWidth;
		int h = GameView.screenHeight;
		g.setColor(0x78C8F0);
		g.fillRect(0, 0, w, h);
		if (TileMap.mapData != null) {
			camera.setClipArea(g, 0, 0, w, h + 1);
			paintWorld(g, w, h);
			Trig.resetGraphics(g);
			paintHud(g, w);
		}
		paintPanel(g);
		super.paint(g);
		Trig.resetGraphics(g);
		MessageQueue.paint(g);
		Trig.resetGraphics(g);
		Notice.paint(g);
	}

	private void paintWorld(Graphics g, int w, int h) {
		GameCharacter p = GameCharacter.getPlayer();
		TileMap.paint(g, cameraX, cameraY, w, h);
		for (int i = 0; i < TileMap.warps.size(); i++) {
			Waypoint wp = (Waypoint) TileMap.warps.elementAt(i);
			Sprites.draw(g, 1061, wp.x, wp.y, 0, Graphics.BOTTOM | Graphics.HCENTER);
		}
		for (int i = 0; i < drops.size(); i++) {
			MoveSprite d = (MoveSprite) item(drops, i);
			if (d == null) {
				continue;
			}
			Sprites.draw(g, dropImage(d), d.posX, d.posY, 0, Graphics.BOTTOM | Graphics.HCENTER);
			if (d == p.targetItem) {
				Sprites.draw(g, 988, d.posX, d.posY - 16, 0, Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
		for (int i = 0; i < npcs.size(); i++) {
			NpcActor n = (NpcActor) item(npcs, i);
			if (n != null) {
				n.paint(g);
			}
		}
		for (int i = 0; i < monsters.size(); i++) {
			Enemy e = (Enemy) item(monsters, i);
			if (e != null) {
				paintEnemy(g, e, p);
			}
		}
		for (int i = 0; i < otherPlayers.size(); i++) {
			GameCharacter c = (GameCharacter) item(otherPlayers, i);
			if (c != null) {
				c.paint(g);
			}
		}
		p.paint(g);
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile a = (Projectile) item(projectiles, i);
			if (a != null) {
				a.paint(g);
			}
		}
		for (int i = 0; i < Overlay.overlays.size(); i++) {
			Overlay s = (Overlay) item(Overlay.overlays, i);
			if (s != null) {
				s.render(g);
			}
		}
		g.setColor(0xE0D0B0);
		for (int i = 0; i < GameView.dust.size(); i++) {
			int[] d = (int[]) GameView.dust.elementAt(i);
			g.fillRect(d[0] - 1, d[1] - 2, 3, 2);
		}
		for (int i = 0; i < toasts.size(); i++) {
			Object[] t = (Object[]) toasts.elementAt(i);
			int[] v = (int[]) t[1];
			g.setColor(TOAST_COLOURS[v[4] >= 0 && v[4] < 3 ? v[4] : 0]);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.drawString((String) t[0], v[0], v[1], Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	/** The item's icon, or a coin (yen) or a bag when the icon has no image. */
	private static int dropImage(MoveSprite d) {
		if (d.template != null && Sprites.get(d.template.iconId) != null) {
			return d.template.iconId;
		}
		return d.template != null && d.template.type == 15 ? 1051 : 1050;
	}

	/** A monster: its image (mirrored facing left) or a red box until the images arrive, and the target's hp bar. */
	private static void paintEnemy(Graphics g, Enemy e, GameCharacter p) {
		if (e.state == 0) {
			return;
		}
		MonsterTemplate type = e.getType();
		javax.microedition.lcdui.Image img = type != null && type.images != null && e.frame < type.images.length ? type.images[e.frame] : null;
		if (img != null) {
			g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), e.dir == -1 ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : javax.microedition.lcdui.game.Sprite.TRANS_NONE, e.x, e.y, Graphics.BOTTOM | Graphics.HCENTER);
		} else {
			g.setColor(0xC03030);
			g.fillRect(e.x - 10, e.y - 20, 20, 20);
		}
		if (e == p.targetMonster) {
			Sprites.draw(g, 988, e.x, e.y - e.height - 8, 0, Graphics.BOTTOM | Graphics.HCENTER);
			int max = type != null && type.maxHp > 0 ? type.maxHp : 1;
			g.setColor(0);
			g.fillRect(e.x - 14, e.y - e.height - 6, 28, 4);
			g.setColor(0xFF2020);
			g.fillRect(e.x - 14, e.y - e.height - 6, 28 * clampTo(e.hp, 0, max) / max, 4);
		}
	}

	/** Name, level, hp, mp and experience bars at the top left; the upgrade effect in the middle. */
	private static void paintHud(Graphics g, int w) {
		GameCharacter p = GameCharacter.getPlayer();
		g.setColor(0x202020);
		g.fillRect(2, 2, 84, 30);
		drawBar(g, 30, 5, p.hp, p.maxHp, 0xE02020);
		drawBar(g, 30, 13, p.mp, p.maxMp, 0x2060E0);
		drawBar(g, 30, 21, expPercent, 100, 0xE0C020);
		Fonts.bold.drawString(g, String.valueOf(p.level), 16, 9, 2);
		if (p.name != null) {
			Fonts.small.drawString(g, p.name, 4, 34, 0);
		}
		Fonts.small.drawString(g, TileMap.mapName, w - 4, 4, 1);
		if (effect != null) {
			if (effectFrame < effect.frames.length) {
				EffectFrame f = effect.frames[effectFrame++];
				Sprites.draw(g, f.imageId, w / 2 + f.offsetX, GameView.screenHeight / 2 + f.offsetY, 0, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				effect = null;
			}
		}
	}

	private static void drawBar(Graphics g, int x, int y, int value, int max, int colour) {
		g.setColor(0x505050);
		g.fillRect(x, y, 52, 6);
		g.setColor(colour);
		g.fillRect(x, y, max > 0 ? 52 * clampTo(value, 0, max) / max : 0, 6);
	}

	// ---- end world ----

	// ---- data filled by NetworkManager ----

	// table versions: the client's are read back from RMS (-1 when none), the server's come with -28/4
	public static byte clientDataVersion = storedVersion("dataVersion");
	public static byte clientMapVersion = storedVersion("mapVersion");
	public static byte clientSkillVersion = storedVersion("skillVersion");
	public static byte clientItemVersion = storedVersion("itemVersion");
	public static byte serverDataVersion, serverMapVersion, serverSkillVersion, serverItemVersion;

	// data table (-28/5): per level the quest NPC ids (questNpcIds) with a second byte each (hireTable),
	// the exp thresholds (expThresholds) and the upgrade and price figures
	public static byte[][] questNpcIds, hireTable;
	public static long[] expThresholds;
	public static int[] itemWeights, evenCategoryPoints, oddCategoryPoints, categoryOnePoints, pageIndices, costA, costB, costC;

	// skill table (-28/7): character classes and skill option names; item table (-28/8): option names
	public static CharClass[] jobs;
	public SkillOptionName[] nameHolders;
	public ItemOptionTemplate[] optionTemplates;

	// shop lists by shop type (26/27), the trade partner's items (38)
	public static ItemInfo[] shoesShopItems, shop25Items, shop26Items, shop27Items, shop28Items, shop29Items,
			necklaceShopItems, pendantShopItems, charmShopItems, shop2Items, weaponShopItems, lockedMedicineShopItems, medicineShopItems,
			lockedGroceryShopItems, groceryShopItems, ringShopItems, shop15Items, hatShopItems, shirtShopItems, glovesShopItems, pantsShopItems, partnerTradeItems;

	// how many items of type 16 and of type 17 the bag holds
	public static int type16Count, type17Count;

	private static byte storedVersion(String name) {
		byte[] b = Rms.load(name);
		return b != null && b.length > 0 ? b[0] : -1;
	}

	/** Parses the cached data table again when it is not in memory. */
	public final void reloadData() {
		if (questNpcIds == null) {
			reload("data", 0);
		}
	}

	/** Parses the cached map table again when it is not in memory. */
	public final void reloadMap() {
		if (TileMap.mapNames == null) {
			reload("map", 1);
		}
	}

	/** Parses the cached skill table again when it is not in memory. */
	public final void reloadSkills() {
		if (jobs == null) {
			reload("skill", 2);
		}
	}

	private static void reload(String name, int table) {
		try {
			java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(Rms.load(name)));
			NetworkManager.readTable(table, in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---- end data ----

	// ---- menus and panels ----
	// Panels (phase): 0 none, 1 self (five tabs), 4 storage, 10 upgrade, 11 gem refine, 12 split,
	// 30 trade, 31 zone; any other number is the shop of that list type (2, 6-9, 14-29).
	// setTab (message 23) and the SetModeN entries open one. Each facility has tab 0 (its list)
	// and tab 1 (the bag); keys 2/8 move the cursor, 4/6 the tab.
	public static final int SELF = 1, STORAGE = 4, UPGRADE = 10, REFINE = 11, SPLIT = 12, TRADE = 30, ZONE = 31;
	static final int OP_CHAT = 0, OP_INVITE = 1, OP_BUY_MANY = 2, OP_SELL_MANY = 3, OP_DEPOSIT = 4,
			OP_TRADE_COINS = 5, OP_BAG_MENU = 6, OP_UPGRADE_MENU = 7, OP_REFINE_MENU = 8, OP_SPLIT_MENU = 9,
			OP_TRADE_MENU = 10, OP_QUEST = 11;
	public static int phase;
	public static int cursorPos;
	// one-based row of the stats and skills tabs; 0 when the cursor is on no row of them
	public static int pointsRow;
	public static int currentTab;
	public static int lastAction;
	public static int lastSelectedIndex = -1;
	// upgrade: the equipment and its stones; split: the equipment and its result preview
	public static ItemInfo upgradeItem;
	public static ItemInfo splitItem;
	public static ItemInfo[] upgradeStones = new ItemInfo[18];
	public static ItemInfo[] splitStones = new ItemInfo[24];
	// gems of the refine panel, my items of the trade panel
	public static ItemInfo[] refineStones = new ItemInfo[18];
	public static ItemInfo[] ownTradeItems = new ItemInfo[12];
	public static ItemInfo[] slotCache = new ItemInfo[1];
	public static byte actionResult;
	// amountPromptOpen: a number prompt is open; selfPanelOpen: the self panel is open; detailOrPopupOpen:
	// an item detail or a popup is open
	public static boolean amountPromptOpen, selfPanelOpen, detailOrPopupOpen, preferYen, busy, cloneOnUpgrade;
	public static int dialogX, dialogY, panelWidth, panelHeight;
	private static byte[] zonePlayers = new byte[0];

	public MenuItem menuKey, chatKey;
	public InputBox amountField;
	public int tradeCoins, tradeStep, lastIndex;
	public String popupTitle;
	public String[] popupLines;
	public ItemInfo selectedItem, hoveredItem;
	private ItemInfo detailItem, promptItem;
	private int detailKind;
	private String promptTitle;
	private boolean promptKeysShown, chatOpen;
	private NpcActor npcTalk;
	// the quest line last shown (messages 40 and 41 change it)
	private QuestDialog shownQuest;
	private int shownStep;
	// tradeStep the trade keys were built for (ConfirmAction and ConfirmTradeAction change it)
	private int keysTradeStep;

	public static void setPanelSize(int width, int height) {
		panelWidth = width;
		panelHeight = height;
	}

	/** True while a panel, a detail, a popup, a number prompt or the chat field takes the keys. */
	public static boolean isAnyPanelOpen() {
		GameMenuScreen s = getInstance();
		return phase != 0 || amountPromptOpen || s.detailItem != null || s.popupTitle != null || s.chatOpen;
	}

	private static void putBack(ItemInfo[] items) {
		for (int i = 0; i < items.length; i++) {
			putBack(items[i]);
			items[i] = null;
		}
	}

	private static void putBack(ItemInfo item) {
		ItemInfo[] bag = GameCharacter.getPlayer().bag;
		if (item != null && bag != null && item.index >= 0 && item.index < bag.length && bag[item.index] == null) {
			bag[item.index] = item;
		}
	}

	/** Puts every item held by the upgrade, refine, split and trade panels back into the bag. */
	public static void returnHeldItems() {
		putBack(upgradeItem);
		putBack(splitItem);
		upgradeItem = splitItem = null;
		putBack(upgradeStones);
		putBack(refineStones);
		putBack(ownTradeItems);
		for (int i = 0; i < splitStones.length; i++) {
			splitStones[i] = null;
		}
	}

	/** A character enters the game (-30/0): no panel, prompt or popup open and no item held. */
	public static void clearPanels() {
		returnHeldItems();
		phase = currentTab = cursorPos = pointsRow = 0;
		amountPromptOpen = selfPanelOpen = detailOrPopupOpen = preferYen = busy = cloneOnUpgrade = false;
		GameMenuScreen s = getInstance();
		s.detailItem = null;
		s.popupTitle = null;
		s.npcTalk = null;
		s.chatOpen = false;
		s.leftSoftKey = s.centerSoftKey = s.rightSoftKey = null;
	}

	public void setTab(int tab) {
		setPhase(tab);
	}

	public void setPhase(int p) {
		if (p != phase) {
			returnHeldItems();
		}
		phase = p;
		currentTab = cursorPos = pointsRow = 0;
		tradeStep = tradeCoins = 0;
		amountPromptOpen = false;
		selfPanelOpen = p == SELF;
		busy = cloneOnUpgrade = false;
		detailItem = null;
		GameView.hideMenu();
		refreshSoftKeys();
	}

	private void selectTab(int tab) {
		if (phase != SELF) {
			setPhase(SELF);
		}
		currentTab = tab;
		cursorPos = 0;
		pointsRow = tab == 1 || tab == 2 ? 1 : 0;
		refreshSoftKeys();
	}

	public void selectFirstTab() {
		selectTab(0);
	}

	public void selectSecondTab() {
		selectTab(1);
	}

	public void selectThirdTab() {
		selectTab(2);
	}

	public void selectFourthTab() {
		selectTab(3);
	}

	public void selectFifthTab() {
		selectTab(4);
	}

	/** Closes an item detail, or else every panel, prompt and popup: back to the world. */
	public void resetState() {
		amountPromptOpen = detailOrPopupOpen = false;
		if (detailItem != null) {
			detailItem = null;
			refreshSoftKeys();
			return;
		}
		popupTitle = null;
		popupLines = null;
		npcTalk = null;
		setPhase(0);
	}

	/** Message 30. */
	public void resetPanel() {
		detailItem = null;
		resetState();
	}

	/** The in-game main menu (left soft key "Menu"); closes any panel first. */
	public void buildMainMenu() {
		amountPromptOpen = false;
		detailItem = null;
		popupTitle = null;
		setPhase(0);
		Vector v = new Vector();
		if (GameCharacter.getPlayer().hp <= 0) {
			v.addElement(new MenuItem(GameStrings.respawnOptions[0], new DeathMenuAction(this)));
		}
		v.addElement(new MenuItem(GameStrings.menuNames[1], new OpenSelfPanelAction(this)));
		v.addElement(new MenuItem(GameStrings.menuNames[0], new FacilitiesMenuAction(this)));
		v.addElement(new MenuItem(GameStrings.menuNames[17], new PanelAction(this, OP_INVITE)));
		v.addElement(new MenuItem("Chat", new PanelAction(this, OP_CHAT)));
		v.addElement(new MenuItem("Nhặt đồ", new PickUpAction(this)));
		v.addElement(new MenuItem(GameStrings.menuNames[3], new PanelAction(this, OP_QUEST)));
		v.addElement(new MenuItem(GameStrings.menuNames[2], new MapAction(this)));
		v.addElement(new MenuItem("Bạn bè", new FriendAction(this)));
		v.addElement(new MenuItem("Tin nhắn", new MailAction(this)));
		v.addElement(new MenuItem("Xếp hạng", new RankAction(this)));
		v.addElement(new MenuItem("Nạp xu", new TopUpCoinsAction(this)));
		v.addElement(new MenuItem("Âm thanh", new SoundAction(this)));
		v.addElement(new MenuItem("Cài đặt", new OptionsAction(this)));
		v.addElement(new MenuItem("Hướng dẫn", new HelpAction(this)));
		v.addElement(new MenuItem("Làm mới", new RefreshAction(this)));
		v.addElement(new MenuItem("Kết nối", new ConnectionMenuAction(this)));
		v.addElement(new MenuItem("Trở về", new ExitAction(this)));
		v.addElement(new MenuItem("Đóng", new CloseMenuAction(this)));
		v.addElement(new MenuItem(GameStrings.menuNames[4], new ConfirmQuitAction(this)));
		GameView.menu.show(v);
	}

	/** The facilities: shops, upgrade, refine, storage, split. */
	public void buildSubMenu() {
		String[] n = GameStrings.menuNames;
		Vector v = new Vector();
		v.addElement(new MenuItem(n[5], new OpenJewelryShopAction(this)));
		v.addElement(new MenuItem(n[6], new OpenWeaponShopAction(this)));
		v.addElement(new MenuItem(n[7], new OpenBoundPotionShopAction(this)));
		v.addElement(new MenuItem(n[8], new OpenPotionShopAction(this)));
		v.addElement(new MenuItem(n[9], new OpenBoundGoodsShopAction(this)));
		v.addElement(new MenuItem(n[10], new OpenGoodsShopAction(this)));
		v.addElement(new MenuItem(n[11], new OpenUpgradeAction(this)));
		v.addElement(new MenuItem(n[12], new OpenRefineAction(this)));
		v.addElement(new MenuItem(n[14], new SetMode4Action(this)));
		v.addElement(new MenuItem(n[15], new SetMode12Action(this)));
		GameView.menu.show(v);
	}

	public void showCloseOnly() {
		leftSoftKey = centerSoftKey = null;
		rightSoftKey = new MenuItem("Đóng", new ResetGameAction3(this));
	}

	/** Hides the list menu and rebuilds the soft keys of what is on screen. */
	public void closeMenu() {
		GameView.hideMenu();
		refreshSoftKeys();
	}


	public void buildMenuButtons() {
		refreshSoftKeys();
	}

	public void refreshView() {
		refreshSoftKeys();
	}

	/** Also called when the map is left (-22): then every panel closes. */
	public void refreshMenuItems() {
		if (GameCharacter.loggingOut) {
			resetPanel();
		} else {
			refreshSoftKeys();
		}
	}

	public void refreshBag() {
		refreshSoftKeys();
	}

	public void refreshSlots() {
		refreshSoftKeys();
	}

	public void refreshBagItems() {
		if (phase == REFINE) {
			// a bag item came (12): the server used the gems
			for (int i = 0; i < refineStones.length; i++) {
				refineStones[i] = null;
			}
		}
		refreshSoftKeys();
	}

	public void refreshBodyItems() {
		refreshSoftKeys();
	}

	/** Trade: back to my items. */
	public void showList() {
		currentTab = cursorPos = 0;
		refreshSoftKeys();
	}

	/** Trade: closes the panel once the exchange was sent. */
	public void checkCanClose() {
		if (tradeStep >= 2) {
			resetState();
		}
	}

	public void sendMessage(String text) {
		if (text.trim().length() > 0) {
			GameService.getInstance().chat(text);
		}
	}

	/** Message 29: b the area's index, b n, [b players]n; opens the zone list. */
	public void showZoneList(ByteMessage msg) {
		try {
			lastIndex = msg.reader().readByte();
			zonePlayers = new byte[msg.reader().readByte()];
			for (int i = 0; i < zonePlayers.length; i++) {
				zonePlayers[i] = msg.reader().readByte();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setPhase(ZONE);
		cursorPos = TileMap.currentZone >= 0 && TileMap.currentZone < zonePlayers.length ? TileMap.currentZone : 0;
	}

	/** Message 47: a titled text box. */
	public void showPopup(String title, String text) {
		popupTitle = title;
		popupLines = Fonts.regular.splitLines(text, GameView.screenWidth - 30);
		detailOrPopupOpen = true;
		refreshSoftKeys();
	}

	/** NPC question with two answers: the first is sent, the second only closes. */
	public void showTwoOptions(String[] options, NpcActor npc) {
		npcTalk = npc;
		leftSoftKey = new MenuItem(options[0], new NpcFirstAnswerAction(this, npc));
		centerSoftKey = null;
		rightSoftKey = new MenuItem(options[1], new ClearAndResetAction(this, npc));
	}

	public void showOptions(String[] options, NpcActor npc) {
		Vector v = new Vector();
		for (int i = 0; i < options.length; i++) {
			v.addElement(new MenuItem(options[i], new NpcListChoiceAction(this, npc)));
		}
		GameView.menu.show(v);
	}

	/** Item detail: asks for the item's info (reply 35 fills the item) and shows it. */
	public void showEntry(int kind, ItemInfo item) {
		if (item == null) {
			return;
		}
		GameView.hideMenu();
		detailItem = item;
		detailKind = kind;
		detailOrPopupOpen = true;
		GameService.getInstance().requestItemInfo(kind, item.index);
		refreshSoftKeys();
	}

	/** Opens a number prompt in amountField with OK and close keys. */
	public void openPrompt(String title, Task ok, Task cancel) {
		GameView.hideMenu();
		if (amountField == null) {
			amountField = new InputBox();
		}
		amountField.setText("");
		amountField.setInputMode(3);
		amountField.focused = true;
		amountPromptOpen = promptKeysShown = true;
		promptTitle = title;
		leftSoftKey = new MenuItem("OK", ok);
		centerSoftKey = null;
		rightSoftKey = new MenuItem("Đóng", cancel);
	}

	/**
	 * The prompt's amount, or 0: empty gives notEnteredAmountMsg (the prompt stays), not a
	 * number or not above zero closes the prompt silently.
	 */
	public int readAmount() {
		String text = amountField.getText();
		if (text.trim().equals("")) {
			GameView.showMessage(GameStrings.notEnteredAmountMsg);
			return 0;
		}
		int amount;
		try {
			amount = Integer.parseInt(text.trim());
		} catch (Exception e) {
			amount = 0;
		}
		if (amount <= 0) {
			amountPromptOpen = false;
			refreshSoftKeys();
		}
		return amount;
	}

	/** Buy many. */
	public void showBuyManyPrompt(ItemInfo item) {
		promptItem = item;
		openPrompt(GameStrings.enterAmountPrompt, new PanelAction(this, OP_BUY_MANY), new CloseDialogAction(this));
	}

	/** Sell many. */
	public void showSellManyPrompt(ItemInfo item) {
		promptItem = item;
		openPrompt(GameStrings.enterAmountPrompt, new PanelAction(this, OP_SELL_MANY), new CloseDialogAction2(this));
	}

	/** Coins into storage. */
	public void showDepositPrompt() {
		openPrompt(GameStrings.enterCoinPrompt, new ConfirmDepositAction(this), new CloseDialogAction3(this));
	}

	/** Coins into the trade. */
	public void showTradeCoinsPrompt() {
		openPrompt(GameStrings.enterCoinPrompt, new ConfirmTradeCoinsAction(this), new CloseDialogAction3(this));
	}

	/** Stat points. */
	public void showStatPointsPrompt() {
		openPrompt(GameStrings.enterPointsPrompt, new ValidateLimitInputAction(this), new ResetAndCloseAction(this));
	}

	/** Skill points. */
	public void showSkillPointsPrompt() {
		openPrompt(GameStrings.enterPointsPrompt, new ValidateLevelInputAction(this), new ResetAndCloseIfSetAction(this));
	}

	public void runPanelOp(int op) {
		ItemInfo cur = itemAt(cursorPos);
		Vector v = new Vector();
		int amount;
		switch (op) {
		case OP_CHAT:
			ChatBox chat = ChatBox.getInstance();
			chat.owner = this;
			chat.visible = chatOpen = chat.chat.focused = true;
			GameView.hideMenu();
			leftSoftKey = chat.chatButton;
			centerSoftKey = null;
			rightSoftKey = chat.deleteButton;
			return;
		case OP_INVITE:
			GameView.hideMenu();
			if (GameCharacter.getPlayer().targetPlayer != null) {
				GameService.getInstance().inviteTrade(GameCharacter.getPlayer().targetPlayer.charId);
			}
			return;
		case OP_BUY_MANY:
			if ((amount = readAmount()) > 0) {
				amountPromptOpen = false;
				GameService.getInstance().buyItem(promptItem.listType, promptItem.index, amount);
				refreshSoftKeys();
			}
			return;
		case OP_SELL_MANY:
			if ((amount = readAmount()) > promptItem.quantity) {
				GameView.showMessage(GameStrings.notEnoughAmountSellMsg);
			} else if (amount > 0) {
				amountPromptOpen = false;
				GameService.getInstance().sellItem(promptItem.index, amount);
				refreshSoftKeys();
			}
			return;
		case OP_DEPOSIT:
			showDepositPrompt();
			return;
		case OP_QUEST:
			QuestDialog q = GameCharacter.getPlayer().currentQuest;
			if (q != null && q.step < q.lines.length && q.lines[q.step] != null) {
				showPopup(q.name, q.lines[q.step]);
			} else {
				String[] h = GameStrings.questHintMsgs;
				showPopup(GameStrings.questLabel, h[0] + " " + h[1] + " " + h[2]);
			}
			return;
		case OP_TRADE_COINS:
			showTradeCoinsPrompt();
			return;
		case OP_BAG_MENU:
			v.addElement(new MenuItem("Dùng", new UseBagItemAction(this)));
			v.addElement(new MenuItem("Xem", new ViewSelfBagItemAction(this)));
			break;
		case OP_UPGRADE_MENU:
			if (cur != null) {
				v.addElement(new MenuItem("Bỏ ra", new ReturnItemAction(this, cur)));
				v.addElement(new MenuItem("Xem", new ViewUpgradeStoneAction(this, cur)));
			}
			if (upgradeItem != null) {
				v.addElement(new MenuItem("Bỏ trang bị", new RestoreItemAction(this)));
				v.addElement(new MenuItem("Xem trang bị", new ViewUpgradeEquipAction(this)));
				v.addElement(new MenuItem(GameStrings.autoUseHints[0], new PreferYenAction(this)));
			}
			break;
		case OP_REFINE_MENU:
			v.addElement(new MenuItem("Bỏ ra", new TakeOutAction(this, cur)));
			v.addElement(new MenuItem("Xem", new ViewRefineStoneAction(this, cur)));
			break;
		case OP_SPLIT_MENU:
			v.addElement(new MenuItem("Xem", new ViewSplitItemAction(this)));
			v.addElement(new MenuItem("Bỏ ra", new ClearSelectionCommand(this)));
			break;
		case OP_TRADE_MENU:
			v.addElement(new MenuItem("Bỏ ra", new RemoveTradeItemAction(this, cur)));
			v.addElement(new MenuItem("Xem", new ViewTradeItemAction(this, cur)));
			break;
		}
		GameView.menu.show(v);
	}

	private static ItemInfo[] shopList(int type) {
		switch (type) {
		case 2: return shop2Items;
		case 6: return weaponShopItems;
		case 7: return lockedMedicineShopItems;
		case 8: return medicineShopItems;
		case 9: return lockedGroceryShopItems;
		case 14: return groceryShopItems;
		case 15: return shop15Items;
		case 16: return necklaceShopItems;
		case 17: return ringShopItems;
		case 18: return pendantShopItems;
		case 19: return charmShopItems;
		case 20: return hatShopItems;
		case 21: return shirtShopItems;
		case 22: return glovesShopItems;
		case 23: return pantsShopItems;
		case 24: return shoesShopItems;
		case 25: return shop25Items;
		case 26: return shop26Items;
		case 27: return shop27Items;
		case 28: return shop28Items;
		case 29: return shop29Items;
		}
		return null;
	}

	/** The buy menu ("Mua", "Mua nhiều") of a shop item. */
	private Task shopMenu(int type, ItemInfo item) {
		switch (type) {
		case 2: return new BuyMenuAction(this, item);
		case 6: return new BuyMenuAction6(this, item);
		case 7: return new BuyMenuAction7(this, item);
		case 8: return new BuyMenuSingleAction(this, item);
		case 9: return new BuyMenuAction23(this, item);
		case 14: return new BuyMenuShop14Action(this, item);
		case 15: return new BuyMenuShop15Action(this, item);
		case 16: return new ShopMenuAction(this, item);
		case 17: return new ShopMenuAction2(this, item);
		case 18: return new ShopMenuAction3(this, item);
		case 19: return new ShopMenuAction4(this, item);
		case 20: return new ShopMenuAction5(this, item);
		case 21: return new ShopMenuAction6(this, item);
		case 22: return new ShopMenuAction7(this, item);
		case 23: return new BuyMenuAction32(this, item);
		case 24: return new BuyMenuAction42(this, item);
		case 25: return new BuyMenuAction3(this, item);
		}
		return new BuyMenuAction5(this, item);
	}

	/** The detail ("Xem") of a shop item; none for the shops no detail task was written for. */
	private Task shopDetail(int type, ItemInfo item) {
		switch (type) {
		case 2: return new ViewShop2ItemAction(this, item);
		case 6: return new ViewShop6ItemAction(this, item);
		case 7: return new ViewShop7ItemAction(this, item);
		case 8: return new ViewShop8ItemAction(this, item);
		case 9: return new ViewShop9ItemAction(this, item);
		case 14: return new ViewShop14ItemAction(this, item);
		case 15: return new ViewShop15ItemAction(this, item);
		case 17: return new ViewShop17ItemAction(this, item);
		case 18: return new ViewShop18ItemAction(this, item);
		case 19: return new ViewShop19ItemAction(this, item);
		case 20: return new ViewShop20ItemAction(this, item);
		case 21: return new ViewShop21ItemAction(this, item);
		case 22: return new ViewShop22ItemAction(this, item);
		case 23: return new ViewShop23ItemAction(this, item);
		case 24: return new ViewShop24ItemAction(this, item);
		case 28: return new OpenInfoAction(this, item);
		}
		return null;
	}

	/** The item list under the cursor, or null for the text tabs and the zone list. */
	private ItemInfo[] list() {
		GameCharacter p = GameCharacter.getPlayer();
		if (phase == SELF) {
			return currentTab == 0 ? p.bag : currentTab == 4 ? p.equipment : null;
		}
		if (phase == ZONE) {
			return null;
		}
		if (currentTab == 1) {
			return p.bag;
		}
		switch (phase) {
		case STORAGE: return p.box;
		case UPGRADE: return upgradeStones;
		case REFINE: return refineStones;
		case SPLIT: return splitStones;
		case TRADE: return currentTab == 0 ? ownTradeItems : partnerTradeItems;
		}
		return shopList(phase);
	}

	private ItemInfo itemAt(int i) {
		ItemInfo[] items = list();
		return items != null && i >= 0 && i < items.length ? items[i] : null;
	}

	private int rowCount() {
		ItemInfo[] items = list();
		GameCharacter p = GameCharacter.getPlayer();
		if (items != null) {
			return items.length;
		}
		if (phase == ZONE) {
			return zonePlayers.length;
		}
		if (phase != SELF || currentTab == 0 || currentTab == 4) {
			return 0;
		}
		return currentTab == 1 ? (p.job == null || p.job.entries == null ? 0 : p.job.entries.length) : currentTab == 2 ? 4 : 6;
	}

	private String rowText(int i) {
		GameCharacter p = GameCharacter.getPlayer();
		ItemInfo[] items = list();
		if (items != null) {
			ItemInfo it = items[i];
			return it == null ? "-" : itemName(it) + (it.quantity > 1 ? " x" + it.quantity : "");
		}
		if (phase == ZONE) {
			return GameStrings.areaLabel + " " + i + ": " + zonePlayers[i] + " " + GameStrings.playerLabel;
		}
		if (currentTab == 1) {
			SkillTemplate skill = p.job.entries[i];
			int point = 0;
			for (int k = 0; k < p.skills.size(); k++) {
				Skill s = (Skill) p.skills.elementAt(k);
				if (s.group == skill) {
					point = s.point;
				}
			}
			return skill.name + ": " + point;
		}
		if (currentTab == 2) {
			return GameStrings.attributeNames[i] + ": " + p.stats[i];
		}
		switch (i) {
		case 0: return GameStrings.statLabels[0] + p.name;
		case 1: return GameStrings.statLabels[2] + p.level;
		case 2: return GameStrings.statLabels[5] + p.hp + "/" + p.maxHp;
		case 3: return GameStrings.statLabels[6] + p.mp + "/" + p.maxMp;
		case 4: return GameStrings.coinLabel + ": " + p.coins + "  " + GameStrings.yenLabel + ": " + p.yen;
		}
		return GameStrings.amountLabel + ": " + p.gold;
	}

	/** Name and upgrade level. */
	private static String itemName(ItemInfo it) {
		return (it.template == null ? "?" : it.template.name) + (it.upgrade > 0 ? " +" + it.upgrade : "");
	}

	private String header() {
		GameCharacter p = GameCharacter.getPlayer();
		switch (phase) {
		case SELF:
			if (currentTab == 1) {
				return GameStrings.skillPointsLabel + ": " + p.skillPoints;
			}
			if (currentTab == 2) {
				return GameStrings.potentialPointsLabel + ": " + p.statPoints;
			}
			break;
		case STORAGE:
			return GameStrings.coinLabel + ": " + (currentTab == 0 ? p.storedCoins : p.coins);
		case UPGRADE:
			return upgradeItem == null ? GameStrings.upgradeSelectMsg : itemName(upgradeItem) + (preferYen ? " (" + GameStrings.yenLabel + ")" : "");
		case SPLIT:
			return splitItem == null ? GameStrings.splitSelectMsg : itemName(splitItem);
		case TRADE:
			return GameStrings.coinLabel + ": " + tradeCoins;
		case ZONE:
		case REFINE:
			return "";
		}
		return GameStrings.coinLabel + ": " + p.coins + "  " + GameStrings.yenLabel + ": " + p.yen + "  " + GameStrings.amountLabel + ": " + p.gold;
	}

	private String[] tabs() {
		switch (phase) {
		case SELF: return GameStrings.menuTabs;
		case STORAGE: return GameStrings.chestTabs;
		case UPGRADE: return GameStrings.upgradeTabs;
		case REFINE: return GameStrings.gemRefineTabs;
		case SPLIT: return GameStrings.splitTabs;
		case TRADE: return new String[] { GameStrings.tradeTabs[0], GameStrings.tradeTabs[1], GameStrings.playerLabel };
		case ZONE: return new String[] { GameStrings.areaLabel };
		case 2: return GameStrings.tailorTabs;
		case 6: return GameStrings.weaponTabs;
		case 7: return GameStrings.medicineTabs;
		case 8: return GameStrings.pillTabs;
		case 9: return GameStrings.foodTabs;
		case 14: return GameStrings.mealTabs;
		case 16: return GameStrings.necklaceTabs;
		case 17: return GameStrings.ringTabs;
		case 18: return GameStrings.pendantTabs;
		case 19: return GameStrings.charmTabs;
		case 20: return GameStrings.hatTabs;
		case 21: return GameStrings.shirtTabs;
		case 22: return GameStrings.glovesTabs;
		case 23: return GameStrings.pantsTabs;
		case 24: return GameStrings.shoesTabs;
		}
		return new String[] { GameStrings.menuNames[0], GameStrings.tailorTabs[1] };
	}

	private static MenuItem key(String title, Task action) {
		return action == null ? null : new MenuItem(title, action);
	}

	/** Soft keys of what is on screen: prompt, chat, detail or popup, panel, or the world. */
	public void refreshSoftKeys() {
		if (amountPromptOpen) {
			return;
		}
		promptKeysShown = false;
		if (chatOpen) {
			return;
		}
		if (detailItem != null || popupTitle != null) {
			leftSoftKey = detailItem != null && (detailKind == 2 || detailKind >= 6) ? new MenuItem("Mua", new BuyCommandAction(this, detailItem)) : null;
			centerSoftKey = null;
			rightSoftKey = new MenuItem("Đóng", new ResetGameAction(this));
			return;
		}
		if (phase == 0) {
			if (npcTalk == null) {
				if (menuKey == null) {
					menuKey = new MenuItem("Menu", new OpenInGameMenuAction(this));
					chatKey = new MenuItem("Chat", new PanelAction(this, OP_CHAT));
				}
				leftSoftKey = menuKey;
				centerSoftKey = null;
				rightSoftKey = chatKey;
			}
			return;
		}
		keysTradeStep = tradeStep;
		int rows = rowCount();
		if (cursorPos >= rows) {
			cursorPos = rows > 0 ? rows - 1 : 0;
		}
		ItemInfo cur = itemAt(cursorPos);
		Task left = null, center = null;
		boolean bag = phase != SELF && phase != ZONE && currentTab == 1;
		if (bag) {
			center = cur == null ? null : new ViewPanelBagItemAction(this, cur);
		}
		switch (phase) {
		case SELF:
			left = currentTab == 0 && cur != null ? new PanelAction(this, OP_BAG_MENU)
					: currentTab == 1 && rows > 0 ? new AddSkillPointsMenuAction(this)
					: currentTab == 2 ? new AddMenuAction(this)
					: currentTab == 4 && cur != null ? new ViewEquippedItemAction(this, cur) : null;
			break;
		case STORAGE:
			if (bag) {
				left = new PanelAction(this, OP_DEPOSIT);
			} else {
				left = cur != null ? (Task) new StorageItemMenuAction(this) : new StorageMenuAction(this);
				center = cur == null ? null : new OpenDetailAction(this, cur);
			}
			break;
		case UPGRADE:
			if (bag) {
				left = cur == null ? null : new ClaimItemAction(this);
			} else {
				left = cur != null || upgradeItem != null ? new PanelAction(this, OP_UPGRADE_MENU) : null;
				center = upgradeItem == null ? null : new SubmitPairAction(this);
			}
			break;
		case REFINE:
			if (bag) {
				left = cur == null ? null : new ChooseSlotAction(this);
			} else {
				left = cur == null ? null : new PanelAction(this, OP_REFINE_MENU);
				for (int i = 0; i < refineStones.length; i++) {
					center = refineStones[i] != null ? new SendAction(this) : center;
				}
			}
			break;
		case SPLIT:
			if (bag) {
				left = cur == null ? null : new ChooseSplitItemAction(this);
			} else {
				left = splitItem == null ? null : new PanelAction(this, OP_SPLIT_MENU);
				center = splitItem == null ? null : new SendSplitAction(this);
			}
			break;
		case TRADE:
			if (bag) {
				left = cur == null ? null : new ChooseTradeItemAction(this);
				center = new PanelAction(this, OP_TRADE_COINS);
			} else if (currentTab == 0) {
				left = cur == null ? null : new PanelAction(this, OP_TRADE_MENU);
				center = tradeStep == 0 ? new ConfirmAction(this) : tradeStep == 1 ? (Task) new ConfirmTradeAction(this) : new FinishTradeAction(this);
			}
			break;
		case ZONE:
			left = rows > 0 ? new ChangeZoneAction(this) : null;
			break;
		default:
			if (bag) {
				left = cur == null ? null : new SellAction(this);
			} else if (cur != null) {
				left = shopMenu(phase, cur);
				center = shopDetail(phase, cur);
			}
		}
		leftSoftKey = key(phase == SELF && (currentTab == 1 || currentTab == 2) ? GameStrings.addLabel
				: phase == STORAGE && bag ? "Cất xu" : "Chọn", left);
		centerSoftKey = key(center instanceof SendAction ? "Luyện" : center instanceof SubmitPairAction ? "Nâng cấp"
				: center instanceof SendSplitAction ? "Tách" : center instanceof ConfirmAction ? "Khóa"
				: center instanceof ConfirmTradeAction ? "Giao dịch" : center instanceof FinishTradeAction ? "Xong"
				: center instanceof PanelAction ? GameStrings.coinLabel : "Xem", center);
		rightSoftKey = phase == TRADE ? new MenuItem("Hủy", new CloseCommand(this))
				: new MenuItem("Đóng", phase == SELF ? (Task) new ResetGameAction2(this) : new ResetGameAction3(this));
	}

	private static void run(MenuItem key) {
		if (key != null && key.action != null) {
			key.action.run();
		}
	}

	/**
	 * Per-frame key handling while isAnyPanelOpen(): 2/8 cursor, 4/6 tab, left soft key (or 5
	 * without a centre key) and 5 for the centre key, right soft key.
	 */
	public final void updatePanel() {
		if (promptKeysShown && !amountPromptOpen) {
			promptKeysShown = false;
			leftSoftKey = centerSoftKey = null;
		}
		if (chatOpen && !ChatBox.getInstance().visible) {
			chatOpen = false;
			refreshSoftKeys();
		}
		boolean[] k = GameView.keyPressed;
		if (amountPromptOpen || chatOpen || detailItem != null || popupTitle != null || phase == 0) {
			if (amountPromptOpen) {
				amountField.update();
			} else if (chatOpen) {
				// "Xóa" deletes a letter, and closes the field once it is empty
				ChatBox c = ChatBox.getInstance();
				c.chat.update();
				rightSoftKey = c.chat.getText().length() > 0 ? c.chat.softKey : c.deleteButton;
			}
			if (k[12]) {
				run(leftSoftKey);
			} else if (k[13]) {
				run(rightSoftKey);
			}
			GameView.clearKeyPresses();
			return;
		}
		if (keysTradeStep != tradeStep) {
			refreshSoftKeys();
		}
		int rows = rowCount();
		int tabCount = tabs().length;
		if (k[2] || k[8]) {
			cursorPos = rows == 0 ? 0 : (cursorPos + (k[2] ? rows - 1 : 1)) % rows;
			pointsRow = phase == SELF && (currentTab == 1 || currentTab == 2) ? cursorPos + 1 : 0;
			refreshSoftKeys();
		} else if ((k[4] || k[6]) && tabCount > 1) {
			currentTab = (currentTab + (k[4] ? tabCount - 1 : 1)) % tabCount;
			cursorPos = 0;
			pointsRow = phase == SELF && (currentTab == 1 || currentTab == 2) ? 1 : 0;
			refreshSoftKeys();
		} else if (k[12] || k[5] && centerSoftKey == null) {
			run(leftSoftKey);
		} else if (k[5]) {
			run(centerSoftKey);
		} else if (k[13]) {
			run(rightSoftKey);
		}
		GameView.clearKeyPresses();
	}

	/**
	 * The world's soft keys (set again when something cleared them); a new quest line (40, 41)
	 * shows in a popup; fire (5) on a targeted NPC talks to it, on a targeted player offers trade
	 * and chat.
	 */
	public void handleInput() {
		if ((leftSoftKey == null || rightSoftKey == null) && npcTalk == null && !isAnyPanelOpen()) {
			refreshSoftKeys();
		}
		GameCharacter p = GameCharacter.getPlayer();
		QuestDialog q = p.currentQuest;
		if (q != null && (q != shownQuest || q.step != shownStep)) {
			// a new quest talk or its next line: show the line
			shownQuest = q;
			shownStep = q.step;
			if (q.step < q.lines.length && q.lines[q.step] != null) {
				showPopup(q.name, q.lines[q.step]);
				return;
			}
		}
		if (GameView.keyPressed[5] && centerSoftKey == null && p.targetMonster == null && p.targetItem == null) {
			if (p.targetNpc != null) {
				GameService.getInstance().sendNpcOption(p.targetNpc.type.id, -1, -1);
			} else if (p.targetPlayer != null) {
				Vector v = new Vector();
				v.addElement(new MenuItem(GameStrings.menuNames[17], new PanelAction(this, OP_INVITE)));
				v.addElement(new MenuItem("Chat", new PanelAction(this, OP_CHAT)));
				GameView.menu.show(v);
			}
		}
		super.handleInput();
	}

	/** Raw key codes for the number prompt and the chat field; true when one took the key. */
	public final boolean panelKeyPressed(int keyCode) {
		if (amountPromptOpen && amountField != null) {
			amountField.onKeyPressed(keyCode);
			return true;
		}
		if (chatOpen) {
			ChatBox.getInstance().chat.onKeyPressed(keyCode);
			return true;
		}
		return false;
	}

	private String[] detailLines(ItemInfo it) {
		Vector v = new Vector();
		if (it.template != null) {
			v.addElement(GameStrings.requiredLevelMsg + " " + it.template.level);
		}
		v.addElement(it.bound ? GameStrings.lockedLabel : GameStrings.unlockedLabel);
		if (it.quantity > 1) {
			v.addElement(GameStrings.amountLabel + ": " + it.quantity);
		}
		if (it.sellPriceCoins > 0) {
			v.addElement(GameStrings.fillPlaceholder(GameStrings.sellPriceCoins, String.valueOf(it.sellPriceCoins)));
		}
		if (it.sellPriceYen > 0) {
			v.addElement(GameStrings.fillPlaceholder(GameStrings.sellPriceYen, String.valueOf(it.sellPriceYen)));
		}
		if (it.buyPriceCoins > 0) {
			v.addElement(GameStrings.fillPlaceholder(GameStrings.buyPriceCoins, String.valueOf(it.buyPriceCoins)));
		}
		if (it.buyPriceYen > 0) {
			v.addElement(GameStrings.fillPlaceholder(GameStrings.buyPriceYen, String.valueOf(it.buyPriceYen)));
		}
		if (it.buyPriceGold > 0) {
			v.addElement(GameStrings.fillPlaceholder(GameStrings.buyPriceAmount, String.valueOf(it.buyPriceGold)));
		}
		if (it.buyPriceLockedGold > 0) {
			v.addElement(GameStrings.fillPlaceholder(GameStrings.buyPriceLockedAmount, String.valueOf(it.buyPriceLockedGold)));
		}
		v.addElement(GameStrings.expiryLabel + ": " + it.getDateText());
		if (it.options != null) {
			v.addElement(GameStrings.effectLabel + ": " + it.options.size());
		}
		String[] lines = new String[v.size()];
		v.copyInto(lines);
		return lines;
	}

	/** Draws the open panel, the item detail or popup, the number prompt and the chat field. */
	public final void paintPanel(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
		int lh = Fonts.regular.getHeight() + 2;
		if (phase != 0) {
			setPanelSize(Math.min(GameView.screenWidth - 10, 230), GameView.screenHeight - 34);
			dialogX = (GameView.screenWidth - panelWidth) / 2;
			dialogY = 4;
			HudPainter.drawBox(dialogX, dialogY, panelWidth, panelHeight, g);
			String[] t = tabs();
			if (t.length > 3) {
				// too many for one row: only the current tab, between arrows
				t = new String[] { "< " + t[currentTab] + " >" };
			}
			int tw = panelWidth / t.length;
			for (int i = 0; i < t.length; i++) {
				if (i == currentTab || t.length == 1) {
					g.setColor(9463099);
					g.fillRect(dialogX + i * tw + 1, dialogY + 1, tw - 1, lh);
				}
				Fonts.regular.drawString(g, t[i], dialogX + i * tw + tw / 2, dialogY + 2, 2);
			}
			Fonts.regular.drawString(g, header(), dialogX + 6, dialogY + lh + 4, 0);
			int y = dialogY + 2 * lh + 6;
			int rows = rowCount();
			int visible = (dialogY + panelHeight - 4 - y) / lh;
			int first = cursorPos - visible + 1 < 0 ? 0 : cursorPos - visible + 1;
			for (int i = first; i < rows && i < first + visible; i++, y += lh) {
				if (i == cursorPos) {
					g.setColor(9463099);
					g.fillRect(dialogX + 2, y - 1, panelWidth - 3, lh);
				}
				Fonts.regular.drawString(g, rowText(i), dialogX + 6, y, 0);
			}
		}
		if (detailItem != null || popupTitle != null) {
			String title = detailItem != null ? itemName(detailItem) : popupTitle;
			String[] lines = detailItem != null ? detailLines(detailItem) : popupLines;
			int bh = (lines.length + 1) * lh + 8;
			int by = (GameView.screenHeight - bh) / 2;
			HudPainter.drawBox(10, by, GameView.screenWidth - 20, bh, g);
			Fonts.bold.drawString(g, title, GameView.screenWidth / 2, by + 4, 2);
			for (int i = 0; i < lines.length; i++) {
				Fonts.regular.drawString(g, lines[i], 16, by + 4 + (i + 1) * lh, 0);
			}
		}
		if (amountPromptOpen && amountField != null) {
			int by = GameView.screenHeight / 2 - lh - 10;
			HudPainter.drawBox(10, by, GameView.screenWidth - 20, 2 * lh + 22, g);
			Fonts.bold.drawString(g, promptTitle, GameView.screenWidth / 2, by + 4, 2);
			amountField.x = 16;
			amountField.y = by + lh + 8;
			amountField.width = GameView.screenWidth - 32;
			amountField.paint(g);
		}
		if (chatOpen) {
			InputBox chat = ChatBox.getInstance().chat;
			chat.x = 10;
			chat.y = GameView.screenHeight - GameScreen.bottomOffset - chat.height - 6;
			chat.width = GameView.screenWidth - 20;
			chat.focused = true;
			chat.paint(g);
		}
	}
	// ---- end menus ----
}
