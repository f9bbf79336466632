/*
 * Paints a minimap over a black screen: the map name at the top, then ground tiles, warp dots and
 * the player dot, each placed by tile column and row times one cell size.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The map of the current area: ground tiles, warps and the player, scaled to the screen.
 * Its right soft key goes back to the game.
 */
public final class MapScreen extends GameScreen {

	public MapScreen() {
		this.rightSoftKey = new MenuItem("Trở về", new LeaveMapAction(this));
	}

	public final void paint(Graphics g) {
		int w = GameView.screenWidth;
		int h = GameView.screenHeight;
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		Fonts.bold.drawString(g, TileMap.mapName, w / 2, 4, 2);
		if (TileMap.mapData != null && TileMap.mapWidth > 0 && TileMap.mapHeight > 0) {
			// Cell is the largest whole pixel size that fits both dimensions, clamped to 1..4;
			// e.g. a 240x320 screen and a 50x30 map give min(230/50=4, 260/30=8) = 4.
			int cell = Math.max(1, Math.min(4, Math.min((w - 10) / TileMap.mapWidth, (h - 60) / TileMap.mapHeight)));
			int x0 = (w - cell * TileMap.mapWidth) / 2;
			int y0 = 24;
			g.setColor(0x8B5A2B);
			for (int i = 0; i < TileMap.mapData.length; i++) {
				// Only tiles with flag bit 2 are filled; index i sits at column i % mapWidth, row
				// i / mapWidth.
				if (TileMap.mapFlags != null && i < TileMap.mapFlags.length && (TileMap.mapFlags[i] & 2) != 0) {
					g.fillRect(x0 + i % TileMap.mapWidth * cell, y0 + i / TileMap.mapWidth * cell, cell, cell);
				}
			}
			g.setColor(0xFFD800);
			for (int i = 0; i < TileMap.warps.size(); i++) {
				Waypoint wp = (Waypoint) TileMap.warps.elementAt(i);
				// Pixel positions are divided by tileSize to get the tile, so warps line up with
				// the cells.
				g.fillRect(x0 + wp.x / TileMap.tileSize * cell - 1, y0 + wp.y / TileMap.tileSize * cell - 2, 3, 3);
			}
			GameCharacter p = GameCharacter.getPlayer();
			g.setColor(0xFF3030);
			g.fillRect(x0 + p.posX / TileMap.tileSize * cell - 1, y0 + p.posY / TileMap.tileSize * cell - 2, 3, 3);
		}
		super.paint(g);
	}
}
