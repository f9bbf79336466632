/*
 * Runs a form whose name box, gender choice and hair choice feed a live preview. handleInput moves
 * menuIndex with keypad 2/8 and changes genderIndex or hairIndex with 4/6. paint looks both
 * indices up in the static id tables to draw three part sprites from GameMenuScreen.frameSets. The
 * constructor sets the shared GameMenuScreen panel size and dialog position that paint and the
 * name box depend on, and onEnter loads the sprite images paint reads. All selection state is
 * static, so it carries over between instances.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Singleton screen with three rows: the name field, the gender and the hair style.
 */
public   final class OptionsMenu extends GameScreen {
	private static OptionsMenu instance;
	public static InputBox nameField;
	public static int genderIndex;
	public static int hairIndex;
	/**
	 * Selected row, which wraps over GameStrings.infoLabels.length; it is not reset by the
	 * constructor.
	 */
	private static int menuIndex;
	private static String[][] hairNames;
	private static int[][] hairIds;
	private static int[] headIds;
	private static int[] tailIds;
	public static OptionsMenu getInstance() {
		if (instance == null) {
			instance = new OptionsMenu();
		}
		return instance;
	}

	/**
	 * Centers the panel using the screen size; on a 240x320 screen dialogX is (240-170)/2 = 35 and
	 * dialogY is (320-220)/2 = 50, which puts the name box at (80, 112).
	 */
	public OptionsMenu(){
		GameMenuScreen.setPanelSize(170, 190);
		GameMenuScreen.dialogX = (GameView.screenWidth - 170) / 2;
		GameMenuScreen.dialogY = (GameView.screenHeight - 220) / 2;
		genderIndex = 1;
		nameField = new InputBox();
		nameField.x = GameMenuScreen.dialogX + 45;
		nameField.y = GameMenuScreen.dialogY + 62;
		nameField.width = 100;
		nameField.height = 26;
		nameField.focused = true;
		nameField.setInputMode(0);
		genderIndex = 1;
		hairIndex = 0;
		this.centerSoftKey = new MenuItem("Tạo mới", new CreateCharAction(this));
		this.leftSoftKey = new MenuItem("Trở về", new ReturnToMenuAction(this));
		// Matches row 0, which handleInput also gives the name field's soft key.
		rightSoftKey = nameField.softKey;
	}
	
	
	public void onEnter() {
		// paint indexes GameMenuScreen.frameSets, so these images must be loaded before the first
		// paint.
		GameMenuScreen.loadSpriteImages();
	}

	public void update() {
		super.update();
	}
	
	/**
	 * Forwards every raw key press to the name field, whatever row is selected.
	 */
	public void onKeyPressed(int keyCode) {
		nameField.onKeyPressed(keyCode);
	}

	public void handleInput() {
		// keypad 2/8 move between the rows, 4/6 change the value of the selected row
		if (GameView.keyPressed[2]){
			menuIndex--;
			if (menuIndex < 0)
				menuIndex = GameStrings.infoLabels.length - 1;
		}
		if (GameView.keyPressed[8]){
			menuIndex++;
			if (menuIndex >= GameStrings.infoLabels.length)
				menuIndex = 0;
		}
		// Row 0 gives input and the right soft key to the name field, and row 1 clears that soft key.
		nameField.focused = menuIndex == 0;
		// The name field is updated only while row 0 is selected.
		if (menuIndex == 0){
			rightSoftKey = nameField.softKey;
			nameField.update();
		}
		// genderIndex also indexes hairIds, headIds and tailIds, so genderNames must have at most
		// two entries.
		if (menuIndex == 1){
			if (GameView.keyPressed[4]){
				genderIndex--;
				if(genderIndex < 0)
					genderIndex = GameStrings.genderNames.length-1;					
			}
			if (GameView.keyPressed[6]) {
				genderIndex++;
				if (genderIndex > GameStrings.genderNames.length-1) {
					genderIndex = 0;
				}
			}
			rightSoftKey = null;
		}
		// Row 2 never sets rightSoftKey, so it keeps whatever the previously selected row left
		// there.
		if(menuIndex == 2){
			if (GameView.keyPressed[4]){
				hairIndex--;
				// Wraps over hairNames[0].length, which is 4, for both genders; this holds only
				// while every row of hairNames and hairIds has that length, which is also why
				// hairIndex can survive a gender change.
				if(hairIndex < 0)
					hairIndex = hairNames[0].length-1;					
			}
			if (GameView.keyPressed[6]) {
				hairIndex++;
				if (hairIndex > hairNames[0].length-1) {
					hairIndex = 0;
				}
			}
		}	
			
		// Key presses and held keys are cleared only after super.handleInput has seen them.
		super.handleInput();
		GameView.clearKeyPresses();
		GameView.clearHeldKeys();
	}
	
	
	
	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameView.screenWidth, GameView.screenHeight);
		HudPainter.drawFrameWithCorners(GameMenuScreen.dialogX, GameMenuScreen.dialogY,
				GameMenuScreen.panelWidth, GameMenuScreen.panelHeight, g);
		
		// genderIndex selects the row of all three id tables, and hairIndex selects the style within
		// it.
		int id = hairIds[genderIndex][hairIndex];
		
		// For gender 1 and hair 0 this gives frame sets 2, 0 and 1; for gender 0 and hair 3 it
		// gives 28, 9 and 10.
		int headId = headIds[genderIndex];
		int tailId = tailIds[genderIndex];
		PartSprite fs = GameMenuScreen.frameSets[id];
		PartSprite fsHead = GameMenuScreen.frameSets[headId];
		PartSprite fsTail = GameMenuScreen.frameSets[tailId];
		int x = GameView.screenWidth / 2;
		int y = GameMenuScreen.dialogY + 50;
		// Each part is anchored at the screen center x and dialogY + 50. Row 0 of ANIM_TABLE
		// supplies the frame index ([0]), an x offset that is added ([1]) and a y offset that is
		// subtracted ([2]), plus that frame's own offsets. Parts drawn later overlap earlier ones.
		Sprites.draw(g, fs.frames[GameCharacter.ANIM_TABLE[0][0][0]].imageId,x + GameCharacter.ANIM_TABLE[0][0][1]+fs.frames[GameCharacter.ANIM_TABLE[0][0][0]].offsetX,
				y - GameCharacter.ANIM_TABLE[0][0][2]+fs.frames[GameCharacter.ANIM_TABLE[0][0][0]].offsetY, 0, 0);
		Sprites.draw(g, fsHead.frames[GameCharacter.ANIM_TABLE[0][1][0]].imageId,x + GameCharacter.ANIM_TABLE[0][1][1]+fsHead.frames[GameCharacter.ANIM_TABLE[0][1][0]].offsetX,
				y - GameCharacter.ANIM_TABLE[0][1][2]+fsHead.frames[GameCharacter.ANIM_TABLE[0][1][0]].offsetY, 0, 0);
		Sprites.draw(g, fsTail.frames[GameCharacter.ANIM_TABLE[0][2][0]].imageId,x + GameCharacter.ANIM_TABLE[0][2][1]+fsTail.frames[GameCharacter.ANIM_TABLE[0][2][0]].offsetX,
				y - GameCharacter.ANIM_TABLE[0][2][2]+fsTail.frames[GameCharacter.ANIM_TABLE[0][2][0]].offsetY, 0, 0);
		
		for(int i = 0; i < GameStrings.infoLabels.length; i++){
			if (menuIndex == i){	
				// The selected row gets the same image on both sides, the left one mirrored; both
				// move one pixel inward when frameCount % 7 is 4 to 6.
				Sprites.draw(g, 989, GameMenuScreen.dialogX + 10 + (GameView.frameCount % 7 > 3 ? 1 : 0), GameMenuScreen.dialogY + 76 + i * 40, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.VCENTER);
				Sprites.draw(g, 989, GameMenuScreen.dialogX + GameMenuScreen.panelWidth - 15 - (GameView.frameCount % 7 > 3 ? 1 : 0), GameMenuScreen.dialogY + 76 + i * 40, 0, Graphics.HCENTER | Graphics.VCENTER);
			}
			Fonts.normal.drawString(g, GameStrings.infoLabels[i], GameMenuScreen.dialogX + 20, GameMenuScreen.dialogY + 70+i*40,0);
		}
		
		// The values sit on the row 1 and row 2 lines (dialogY + 110 and + 150), since labels are
		// 40 pixels apart starting at dialogY + 70.
		Fonts.normal.drawString(g, GameStrings.genderNames[genderIndex], GameMenuScreen.dialogX + 100, GameMenuScreen.dialogY + 70+40, 2);
		Fonts.normal.drawString(g, hairNames[genderIndex][hairIndex], GameMenuScreen.dialogX + 95, GameMenuScreen.dialogY + 70+40+40, 2);
		
		nameField.paint(g);
		
		super.paint(g);
	}

	static {
		// hairNames and hairIds are parallel 2x4 tables, and headIds and tailIds hold one
		// entry per row.
		hairNames = (new String[][] { { "Tóc ngắn", "Tóc cài trâm", "Tóc bùi", "Tóc xù" }, 
				{ "Tóc đeo băng", "Tóc bó xù", "Tóc samurai", "Tóc nhím" } });
		hairIds = (new int[][] { { 11, 26, 27, 28 }, { 2, 23, 24, 25 } });
		headIds = new int[]{9,0};
		tailIds = new int[]{10,1};
	}

	/**
	 * Returns the array itself, so a caller's changes alter what paint reads.
	 */
	static int[][] getHairIds(){
		return hairIds;
	}
	
}
