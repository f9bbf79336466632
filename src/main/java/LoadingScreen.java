/*
 * Singleton loading screen that raises a shared percentage toward targetProgress in steps of 5. At
 * 100 it stops the player, resets the view and keys, opens the game menu screen and enters the
 * current map.
 */
import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends GameScreen {
	
	public int targetProgress = 0;

	private static int loadProgress = 0;
	private static LoadingScreen instance;

	public final void onEnter() {
		resetProgress();
		Notice.reset();
		super.onEnter();
	}

	public static LoadingScreen getInstance() {
		if(instance == null) {
			instance = new LoadingScreen();
		}
		return instance;
	}

	private void resetProgress() {
		loadProgress = 0;
		targetProgress = 0;
	}

	/**
	 * Progress grows only while it is below targetProgress, so 100 is reached only if the target
	 * is at least 100. For example, from 95 with a target of 100, one call gives 100, which
	 * triggers the hand-off and resets progress to 0.
	 */
	public final void advanceProgress() {
		if(loadProgress < targetProgress) {
			loadProgress += 5;
		}

		if(loadProgress == 100) {
			resetProgress();
			GameView.resetView();
			GameView.clearKeys();
			GameCharacter.getPlayer().velX = 0;
			GameCharacter.getPlayer().state = 4;
			GameCharacter.movingLeft = false;
			GameCharacter.movingRight = false;
			GameMenuScreen.getInstance();
			GameMenuScreen.loadSpriteImages();
			GameMenuScreen.getInstance().onEnter();
			Notice.show(TileMap.mapName, new StringBuffer().append("Khu vực ").append(TileMap.currentZone).toString(), 30);
			GameView.enterMap(TileMap.mapId);
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameView.screenWidth, GameView.screenHeight);
		Fonts.normal.drawString(g, new StringBuffer().append("Đang tải... ").append(loadProgress).append("%").toString(), GameView.screenWidth >> 1, 10, 2);
		GameView.paintIndicator(GameView.centerY - 54, 16, g, false);
	}
}
