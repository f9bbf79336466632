/*
 * Character-select screen with three slots in a row. The public per-slot arrays (names, heads,
 * bodies, legs, tailIds, levels, clanNames) are read by slot index 0 to 2, and a non-null name
 * marks a slot as filled. update cycles the selection with the left and right keys, and the soft
 * keys route to onSelect or an exit confirmation. paint draws the buttons, a layered character in
 * each filled slot and details under the selected one. getInstance keeps one shared instance.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends GameScreen {

	private static MenuScreen instance;

	public int selected;

	public int[] heads;
	public int[] bodies;
	public int[] legs;
	public int[] tailIds;
	public int[] levels;
	public String[] names;
	public String[] clanNames;
	public byte[] genders;
	public int[] classIds;
	private int buttonWidth;
	private int buttonHeight;
	private int buttonGap;
	private int startX;
	private int startY;
	private int clipTop;
	private int clipBottom;

	public static MenuScreen getInstance() {
		if (instance == null) {
			instance = new MenuScreen();
		}
		return instance;
	}

	public MenuScreen() {
		this.clipTop = GameView.screenHeight / 2 - 2;
		this.clipBottom = GameView.screenHeight / 2 + 2;
		this.buttonWidth = 35;
		this.buttonHeight = 85;
		this.buttonGap = 7;
		// Centres the three button widths, leaving out the gaps: a 240 px screen gives (240 - 105)
		// >> 1 = 67. The shift binds looser than the minus, so the whole difference is halved.
		this.startX = GameView.screenWidth - 3 * this.buttonWidth >> 1;
		this.startY = GameView.centerY - (this.buttonHeight >> 1) - 30;
		this.leftSoftKey = null;
		this.leftSoftKey = new MenuItem("Chọn", new PickCharSlotAction(this));
		this.centerSoftKey = new MenuItem("", new PickCharSlotCenterAction(this));
		this.rightSoftKey = new MenuItem("Thoát", new ExitConfirmAction(this));
	}

	/**
	 * An occupied slot selects that character by its name. An empty slot opens the options menu.
	 */
	protected final void onSelect() {
		if (this.names[this.selected] != null) {
			GameService.getInstance().selectCharacter(this.names[this.selected]);
			LoadingScreen.getInstance().show();
			return;
		}
		OptionsMenu.getInstance().show();
	}

	public final void update() {
		// While a dialog is open, only the base update runs and the selection does not react to
		// keys.
		super.update();
		if (GameView.activeDialog != null) {
			return;
		}
		// Keys 6 and 4 cycle the selection through 0, 1, 2 with wrap.
		if (GameView.keyPressed[6]) {
			++this.selected;
			if (this.selected >= 3) {
				this.selected = 0;
			}
		}
		if (GameView.keyPressed[4]) {
			--this.selected;
			if (this.selected < 0) {
				this.selected = 2;
			}
		}
		// Held and pressed keys are cleared each update so a press is not read again next frame.
		GameView.clearHeldKeys();
		GameView.clearKeyPresses();
	}

	public final void onEnter() {
		// the part images are drawn before any map is loaded
		GameMenuScreen.loadSpriteImages();
	}

	public final void paint(final Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameView.screenWidth, GameView.screenHeight);
		for (int i = 0; i < 3; ++i) {
			if (this.selected == i) {
				graphics.setColor(16750848);
			}
			else {
				graphics.setColor(11167232);
			}
			graphics.fillRect(this.startX + i * (this.buttonWidth + this.buttonGap), this.startY, this.buttonWidth, this.buttonHeight);
		}
		// The selected button's outline blinks, changing colour on every fourth frame.
		graphics.setColor((GameView.frameCount % 4 == 0) ? 15007237 : 16777215);
		graphics.drawRect(this.startX + this.selected * (this.buttonWidth + this.buttonGap), this.startY, this.buttonWidth, this.buttonHeight);
		for (int j = 0; j < 3; ++j) {
			if (this.names[j] != null) {
				// Each part id selects a frame set. ANIM_TABLE[0][part] gives the frame index, an
				// x offset and a y offset that is subtracted, so larger values lift the part.
				// Drawing order is tail, head, body, legs, so later parts cover earlier ones, and
				// the tail is skipped when tailIds is null.
				final PartSprite headSprite = GameMenuScreen.frameSets[this.heads[j]];
				final PartSprite bodySprite = GameMenuScreen.frameSets[this.bodies[j]];
				final PartSprite legSprite = GameMenuScreen.frameSets[this.legs[j]];
				final PartSprite tailSprite = this.tailIds == null ? null : GameMenuScreen.frameSets[this.tailIds[j]];
				final int x = this.startX + j * (this.buttonWidth + this.buttonGap) + this.buttonWidth / 2;
				// Characters stand 16 px below the button's vertical middle, at its horizontal
				// centre.
				final int y = this.startY + this.buttonHeight / 2 + 16;
				if (tailSprite != null) Sprites.draw(graphics, tailSprite.frames[GameCharacter.ANIM_TABLE[0][3][0]].imageId, x + GameCharacter.ANIM_TABLE[0][3][1] + tailSprite.frames[GameCharacter.ANIM_TABLE[0][3][0]].offsetX, y - GameCharacter.ANIM_TABLE[0][3][2] + tailSprite.frames[GameCharacter.ANIM_TABLE[0][3][0]].offsetY, 0, 0);
				Sprites.draw(graphics, headSprite.frames[GameCharacter.ANIM_TABLE[0][0][0]].imageId, x + GameCharacter.ANIM_TABLE[0][0][1] + headSprite.frames[GameCharacter.ANIM_TABLE[0][0][0]].offsetX, y - GameCharacter.ANIM_TABLE[0][0][2] + headSprite.frames[GameCharacter.ANIM_TABLE[0][0][0]].offsetY, 0, 0);
				Sprites.draw(graphics, bodySprite.frames[GameCharacter.ANIM_TABLE[0][1][0]].imageId, x + GameCharacter.ANIM_TABLE[0][1][1] + bodySprite.frames[GameCharacter.ANIM_TABLE[0][1][0]].offsetX, y - GameCharacter.ANIM_TABLE[0][1][2] + bodySprite.frames[GameCharacter.ANIM_TABLE[0][1][0]].offsetY, 0, 0);
				Sprites.draw(graphics, legSprite.frames[GameCharacter.ANIM_TABLE[0][2][0]].imageId, x + GameCharacter.ANIM_TABLE[0][2][1] + legSprite.frames[GameCharacter.ANIM_TABLE[0][2][0]].offsetX, y - GameCharacter.ANIM_TABLE[0][2][2] + legSprite.frames[GameCharacter.ANIM_TABLE[0][2][0]].offsetY, 0, 0);
				if (this.selected == j) {
					// Only the selected slot shows text: name, level and a third line whose label
					// prefix is left out for slot 0.
					Fonts.bold.drawString(graphics, new StringBuffer(String.valueOf(GameStrings.playerInfoLabels[0])).append(": ").append(this.names[j]).toString(), GameView.halfScreenWidth, this.startY + this.buttonHeight + 5, 2);
					Fonts.small.drawString(graphics, new StringBuffer(String.valueOf(GameStrings.playerInfoLabels[1])).append(": ").append(this.levels[j]).toString(), GameView.halfScreenWidth, this.startY + this.buttonHeight + 5 + Fonts.bold.getHeight() + 2, 2);
					Fonts.small.drawString(graphics, new StringBuffer(String.valueOf((j == 0) ? "" : new StringBuffer(String.valueOf(GameStrings.playerInfoLabels[2])).append(": ").toString())).append(this.clanNames[j]).toString(), GameView.halfScreenWidth, this.startY + this.buttonHeight + 5 + 2 * Fonts.bold.getHeight() + 2, 2);
				}
			}
		}
		// Base painting runs last, so it draws over the slots.
		super.paint(graphics);
	}
}
