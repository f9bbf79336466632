import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Singleton screen with three rows: the panel field, a row choice and a style choice.
 */
public   final class OptionsMenu extends GameScreen {
	private static OptionsMenu instance;
	public static ConfirmDialog panel;
	public static int rowIndex;
	public static int colIndex;
	private static int menuIndex;
	private static String[][] optionLabels;
	private static int[][] optionIds;
	private static int[] headIds;
	private static int[] tailIds;
	public static OptionsMenu getInstance() {
		if (instance == null) {
			instance = new OptionsMenu();
		}
		return instance;
	}

	public OptionsMenu(){
		GameMenuScreen.setPanelSize(170, 190);
		// Centres the 170-wide panel, so a 240-pixel screen gives dialogX 35.
		GameMenuScreen.dialogX = (Display2.screenWidth - 170) / 2;
		GameMenuScreen.dialogY = (Display2.screenHeight - 220) / 2;
		rowIndex = 1;
		panel = new ConfirmDialog();
		panel.x = GameMenuScreen.dialogX + 45;
		panel.y = GameMenuScreen.dialogY + 62;
		panel.width = 100;
		panel.height = 26;
		panel.focused = true;
		panel.setInputMode(0);
		rowIndex = 1;
		colIndex = 0;
		this.centerSoftKey = new Dialog2("Tạo mới", new CreateCharAction(this));
		this.leftSoftKey = new Dialog2("Trở về", new ReturnToMenuAction(this));
		rightSoftKey = panel.softKey;
	}
	
	
	public void onEnter() {
		GameMenuScreen.loadSpriteImages();
	}

	public void update() {
		super.update();
	}
	
	public void onKeyPressed(int keyCode) {
		panel.onKeyPressed(keyCode);
	}

	public void handleInput() {
		// keypad 2/8 move between the rows, 4/6 change the value of the selected row
		if (Display2.keyPressed[2]){
			menuIndex--;
			if (menuIndex < 0)
				menuIndex = GameStrings.infoLabels.length - 1;
		}
		if (Display2.keyPressed[8]){
			menuIndex++;
			if (menuIndex >= GameStrings.infoLabels.length)
				menuIndex = 0;
		}
		// Row 0 gives input and the right soft key to the panel, and row 1 clears that soft key.
		panel.focused = menuIndex == 0;
		if (menuIndex == 0){
			rightSoftKey = panel.softKey;
			panel.update();
		}
		// rowIndex also indexes optionIds, headIds and tailIds, so genderNames must have at most
		// two entries.
		if (menuIndex == 1){
			if (Display2.keyPressed[4]){
				rowIndex--;
				if(rowIndex < 0)
					rowIndex = GameStrings.genderNames.length-1;					
			}
			if (Display2.keyPressed[6]) {
				rowIndex++;
				if (rowIndex > GameStrings.genderNames.length-1) {
					rowIndex = 0;
				}
			}
			rightSoftKey = null;
		}
		if(menuIndex == 2){
			if (Display2.keyPressed[4]){
				colIndex--;
				if(colIndex < 0)
					colIndex = optionLabels[0].length-1;					
			}
			if (Display2.keyPressed[6]) {
				colIndex++;
				if (colIndex > optionLabels[0].length-1) {
					colIndex = 0;
				}
			}
		}	
			
		super.handleInput();
		// Clearing pressed and held keys after handling makes each press act only once.
		Display2.clearKeyPresses();
		Display2.clearHeldKeys();
	}
	
	
	
	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight);
		HudPainter.drawFrameWithCorners(GameMenuScreen.dialogX, GameMenuScreen.dialogY,
				GameMenuScreen.panelWidth, GameMenuScreen.panelHeight, g);
		
		// rowIndex selects the row of all three id tables, and colIndex selects the style within
		// it.
		int id = optionIds[rowIndex][colIndex];
		
		int headId = headIds[rowIndex];
		int tailId = tailIds[rowIndex];
		ItemSlots fs = GameMenuScreen.frameSets[id];
		ItemSlots fsHead = GameMenuScreen.frameSets[headId];
		ItemSlots fsTail = GameMenuScreen.frameSets[tailId];
		int x = Display2.screenWidth / 2;
		int y = GameMenuScreen.dialogY + 50;
		// Each bodyPartOffsets[0][part] entry holds a slot, an x offset and a y offset; y is
		// subtracted, so positive values draw higher.
		Sprites.draw(g, fs.frames[GameCharacter.ANIM_TABLE[0][0][0]].imageId,x + GameCharacter.ANIM_TABLE[0][0][1]+fs.frames[GameCharacter.ANIM_TABLE[0][0][0]].offsetX,
				y - GameCharacter.ANIM_TABLE[0][0][2]+fs.frames[GameCharacter.ANIM_TABLE[0][0][0]].offsetY, 0, 0);
		Sprites.draw(g, fsHead.frames[GameCharacter.ANIM_TABLE[0][1][0]].imageId,x + GameCharacter.ANIM_TABLE[0][1][1]+fsHead.frames[GameCharacter.ANIM_TABLE[0][1][0]].offsetX,
				y - GameCharacter.ANIM_TABLE[0][1][2]+fsHead.frames[GameCharacter.ANIM_TABLE[0][1][0]].offsetY, 0, 0);
		Sprites.draw(g, fsTail.frames[GameCharacter.ANIM_TABLE[0][2][0]].imageId,x + GameCharacter.ANIM_TABLE[0][2][1]+fsTail.frames[GameCharacter.ANIM_TABLE[0][2][0]].offsetX,
				y - GameCharacter.ANIM_TABLE[0][2][2]+fsTail.frames[GameCharacter.ANIM_TABLE[0][2][0]].offsetY, 0, 0);
		
		for(int i = 0; i < GameStrings.infoLabels.length; i++){
			if (menuIndex == i){	
				// The arrows shift 1 pixel on 4 of every 7 ticks.
				Sprites.draw(g, 989, GameMenuScreen.dialogX + 10 + (Display2.frameCount % 7 > 3 ? 1 : 0), GameMenuScreen.dialogY + 76 + i * 40, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.VCENTER);
				Sprites.draw(g, 989, GameMenuScreen.dialogX + GameMenuScreen.panelWidth - 15 - (Display2.frameCount % 7 > 3 ? 1 : 0), GameMenuScreen.dialogY + 76 + i * 40, 0, Graphics.HCENTER | Graphics.VCENTER);
			}
			// Rows are 40 pixels apart, so the labels sit at dialogY+70, +110 and +150.
			Fonts.normal.drawString(g, GameStrings.infoLabels[i], GameMenuScreen.dialogX + 20, GameMenuScreen.dialogY + 70+i*40,0);
		}
		
		Fonts.normal.drawString(g, GameStrings.genderNames[rowIndex], GameMenuScreen.dialogX + 100, GameMenuScreen.dialogY + 70+40, 2);
		Fonts.normal.drawString(g, optionLabels[rowIndex][colIndex], GameMenuScreen.dialogX + 95, GameMenuScreen.dialogY + 70+40+40, 2);
		
		panel.paint(g);
		
		super.paint(g);
	}

	static {
		// optionLabels and optionIds are parallel 2x4 tables, and headIds and tailIds hold one
		// entry per row.
		optionLabels = (new String[][] { { "Tóc ngắn", "Tóc cài trâm", "Tóc bùi", "Tóc xù" }, 
				{ "Tóc đeo băng", "Tóc bó xù", "Tóc samurai", "Tóc nhím" } });
		optionIds = (new int[][] { { 11, 26, 27, 28 }, { 2, 23, 24, 25 } });
		headIds = new int[]{9,0};
		tailIds = new int[]{10,1};
	}

	static int[][] getOptionIds(){
		return optionIds;
	}
	
}
