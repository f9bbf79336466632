import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The current map (NetworkManager fills it from message -24 and /map/<id>): tiles, their flags,
 * warps and safe zones. Positions are in pixels, a tile is 24 px.
 * Flags: 2 ground, 4 wall on the right, 8 wall on the left, 64 water, 512 pressed, 1024 pressable,
 * 2048 deadly, 8192 ceiling.
 */
public final class TileMap {
	public static final int tileSize = 24;
	public static int mapId;
	public static int tileSetId;
	public static int mode;
	public static String mapName = "";
	public static int currentZone;
	public static int mapWidth;
	public static int mapHeight;
	public static int width;
	public static int height;
	public static char[] mapData;
	public static int[] mapFlags;
	public static Image tileImage;
	public static Image miniTileImage;
	public static String[] mapNames;
	public static Vector warps = new Vector();
	public static Vector safeZones = new Vector();
	public static int gold;

	/** Flags of each tile index of a tile set: 0 sky, 1 grass, 2 earth, 3 platform, 4 stone, 5 water, 6 spikes. */
	private static final int[] TILE_FLAGS = { 0, 2, 2 | 4 | 8, 2, 2 | 4 | 8, 64, 2048 };

	/** Forgets the map (a new session). */
	public static void reset() {
		mapData = null;
		mapFlags = null;
		mapName = "";
		mapWidth = mapHeight = width = height = 0;
		warps.removeAllElements();
		safeZones.removeAllElements();
	}

	/** Fills mapFlags from the tile indices of mapData. */
	public static void loadTiles(int tileSet) {
		if (mapData == null) {
			return;
		}
		mapFlags = new int[mapData.length];
		for (int i = 0; i < mapWidth * mapHeight && i < mapData.length; i++) {
			if (mapData[i] < TILE_FLAGS.length) {
				mapFlags[i] = TILE_FLAGS[mapData[i]];
			}
		}
	}

	private static int cell(int x, int y) {
		if (mapFlags == null || x < 0 || y < 0 || x >= mapWidth * tileSize || y >= mapHeight * tileSize) {
			return -1;
		}
		return y / tileSize * mapWidth + x / tileSize;
	}

	/** Flags of the tile under pixel x, y; 0 outside the map. */
	public static int getFlags(int x, int y) {
		int c = cell(x, y);
		return c < 0 ? 0 : mapFlags[c];
	}

	public static boolean hasFlag(int x, int y, int flag) {
		return (getFlags(x, y) & flag) == flag;
	}

	public static void addFlag(int x, int y, int flag) {
		int c = cell(x, y);
		if (c >= 0) {
			mapFlags[c] |= flag;
		}
	}

	public static void removeFlag(int x, int y, int flag) {
		int c = cell(x, y);
		if (c >= 0) {
			mapFlags[c] &= ~flag;
		}
	}

	/** The left (or top) edge of the tile holding pixel px. */
	public static int alignToTile(int px) {
		return px / tileSize * tileSize;
	}

	public static int alignY(int py) {
		return alignToTile(py);
	}

	public static int tileTop(int py) {
		return alignToTile(py);
	}

	/** Draws the tiles inside the view; tile index i is the 24 px square at y = i * 24 of tileImage. */
	public static void paint(Graphics g, int viewX, int viewY, int viewW, int viewH) {
		if (mapData == null || tileImage == null) {
			return;
		}
		int count = tileImage.getHeight() / tileSize;
		int c1 = Math.min(mapWidth - 1, (viewX + viewW) / tileSize);
		int r1 = Math.min(mapHeight - 1, (viewY + viewH) / tileSize);
		for (int r = Math.max(0, viewY / tileSize); r <= r1; r++) {
			for (int c = Math.max(0, viewX / tileSize); c <= c1; c++) {
				int t = mapData[r * mapWidth + c];
				if (t > 0 && t < count) {
					g.drawRegion(tileImage, 0, t * tileSize, tileSize, tileSize, 0, c * tileSize, r * tileSize, 0);
				}
			}
		}
	}
}
