/*
 * Part of the stand-in for the game's server (see GameServerStub): the fixed tables it sends to the
 * client (-28/5 data, -28/6 map, -28/7 skill, -28/8 item), the monster frames (-28/11) and the map
 * files it reads from src/main/resources/map/<id>. Plain data, the plainest form the client reads.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

final class StubData {
	/**
	 * The version byte of a table (its first byte) is made from its content, so a client that
	 * keeps an older copy in its record store downloads the changed table again.
	 */
	static byte[] versioned(byte[] t) {
		int h = java.util.Arrays.hashCode(java.util.Arrays.copyOfRange(t, 1, t.length));
		t[0] = (byte) (1 + ((h & 0x7fffffff) % 120));
		return t;
	}
	static final int TILE = 24;

	// ---- items: type (0..11 = equipment slot, 26 upgrade stone), b2 (class), name, desc, level, icon, part, stackable, price
	static final int T_STONE1 = 0, T_STONE2 = 1, T_STONE3 = 2, T_SWORD = 3, T_HAT = 4, T_SHIRT = 5, T_PANTS = 6,
			T_HP = 7, T_MP = 8, T_YEN = 9, T_LETTER = 10, T_BUN = 11, T_RING = 12, T_BOOK = 13, T_IRON = 14;
	static final Object[][] ITEMS = {
		{26, 0, "Đá xanh", "Đá cường hoá cấp 1", 1, 0, -1, true, 10},
		{26, 0, "Đá đỏ", "Đá cường hoá cấp 2", 1, 1, -1, true, 50},
		{26, 0, "Đá vàng", "Đá cường hoá cấp 3", 1, 2, -1, true, 100},
		{0, 0, "Kiếm gỗ", "Vũ khí tân thủ", 1, 3, -1, false, 100},
		{1, 0, "Mũ vải", "Mũ tân thủ", 1, 4, 15, false, 80},
		{2, 0, "Áo vải", "Áo tân thủ", 1, 5, 10, false, 120},
		{6, 0, "Quần vải", "Quần tân thủ", 1, 6, 9, false, 90},
		{16, 0, "Bình máu", "Hồi 100 HP", 1, 7, -1, true, 20},
		{17, 0, "Bình khí", "Hồi 50 MP", 1, 8, -1, true, 20},
		{15, 0, "Yên", "Tiền yên", 1, 9, -1, false, 0},
		{25, 0, "Thư tín", "Thư của bà Lan gửi ông Sáu", 1, 10, -1, false, 0},
		{18, 0, "Bánh bao", "Tăng hồi máu trong 60 giây", 1, 11, -1, true, 30},
		{3, 0, "Nhẫn đồng", "Tăng phòng thủ", 5, 12, -1, false, 200},
		{19, 0, "Sách Thân pháp", "Học kỹ năng Thân pháp", 2, 13, -1, false, 300},
		{0, 0, "Kiếm sắt", "Vũ khí cấp 10, cường hoá được", 10, 3, -1, false, 300},
	};
	static final String[] OPTIONS = {"Tấn công +#", "Phòng thủ +#", "HP tối đa +#"};

	static int type(int tpl) {
		return ((Integer) ITEMS[tpl][0]).intValue();
	}

	static boolean wearable(int tpl) {
		return tpl >= 0 && type(tpl) <= 11;
	}

	static boolean stackable(int tpl) {
		return ((Boolean) ITEMS[tpl][7]).booleanValue();
	}

	static int price(int tpl) {
		return ((Integer) ITEMS[tpl][8]).intValue();
	}

	static String name(int tpl) {
		return (String) ITEMS[tpl][2];
	}

	// ---- shops: list type -> item templates, all sent at character select (26; 27 for 14, 15).
	// The client's names: 2 jewellery, 6 weapons, 7/8 medicine (yen/coins), 9/14 general (yen/gold),
	// 20 hats, 21 shirts, 23 trousers.
	// Money by list type as message 6 reads it: yen for 7 and 9, gold for 14 and 15, else coins.
	static final int[][] SHOPS = {
		{2, T_RING},
		{6, T_SWORD},
		{7, T_HP, T_MP},
		{8, T_HP, T_MP},
		{9, T_BUN, T_BOOK},
		{14, T_BUN, T_STONE1, T_STONE2, T_STONE3},
		{20, T_HAT},
		{21, T_SHIRT},
		{23, T_PANTS},
	};

	static int[] shop(int type) {
		for (int i = 0; i < SHOPS.length; i++)
			if (SHOPS[i][0] == type)
				return SHOPS[i];
		return null;
	}

	// ---- monsters: name, hp, level (for damage here; the client's template "level" is the patrol
	// range in px and "state" the way it moves, 1 = walker), exp, yen, drop template
	static final Object[][] MONSTERS = {
		{"Sóc nâu", 60, 1, 20, 5, T_HP},
		{"Nhím gai", 120, 3, 40, 10, T_STONE1},
		{"Sói xám", 250, 6, 80, 20, T_YEN},
	};

	static int mobInt(int tpl, int k) {
		return ((Integer) MONSTERS[tpl][k]).intValue();
	}

	// ---- NPCs: name, head, leg, body frame sets, menu rows (entry 0 is the label, more entries a submenu)
	static final Object[][] NPCS = {
		{"Bà Lan", 15, 9, 10, new String[][] {{"Mua bán", "Dược phẩm", "Binh khí", "Áo"}, {"Nhiệm vụ"}}},
		{"Ông Sáu", 15, 0, 1, new String[][] {{"Rương đồ"}, {"Đá quý"}, {"Tải game"}, {"Tin nhắn"}, {"Đổi khu"}}},
	};

	static String[][] npcRows(int npc) {
		return (String[][]) NPCS[npc][4];
	}

	static final String[] MAP_NAMES = {"Làng Tre", "Rừng Trúc"};

	// ---- skills of class 0: group rows {type, name, maxPoint, kind, icon, skill ids...}
	// skill row: id, point, reqLevel, mpUse, coolDown, rangeX, rangeY, maxTargets
	static final int[][] SKILLS = {
		{10, 0, 1, 0, 600, 40, 30, 1},
		{11, 1, 1, 5, 1500, 60, 30, 2},
		{12, 2, 3, 8, 1500, 70, 30, 3},
		{13, 1, 2, 0, 0, 0, 0, 0},
	};
	static final Object[][] SKILL_GROUPS = {
		{0, "Chém", 0, 1, 0, new int[] {10}},
		{1, "Đâm mạnh", 2, 1, 1, new int[] {11, 12}},
		{2, "Thân pháp", 1, 0, 2, new int[] {13}},
	};

	static int[] skillIds(int group) {
		return (int[]) SKILL_GROUPS[group][5];
	}

	/** Skill row of a skill id (ids start at 10), null if unknown. */
	static int[] skill(int id) {
		return id >= 10 && id - 10 < SKILLS.length ? SKILLS[id - 10] : null;
	}

	/** Group index of a skill id, or the group index itself when id < 10. */
	static int groupOf(int id) {
		if (id < 10)
			return id;
		for (int g = 0; g < SKILL_GROUPS.length; g++)
			for (int k = 0; k < skillIds(g).length; k++)
				if (skillIds(g)[k] == id)
					return g;
		return -1;
	}

	// ---- exp table (-28/5 "timestamps"): t[i] is the total exp at which level i + 1 starts, and the
	// level is the count of entries not above the exp, as GameMenuScreen.setExpLevel counts it.
	static long[] expTable() {
		long[] t = new long[100];
		for (int i = 1; i < t.length; i++)
			t[i] = 50L * i * (i + 1);
		return t;
	}

	static int levelOf(long exp) {
		long[] t = expTable();
		int lv = 0;
		while (lv < t.length && exp >= t[lv])
			lv++;
		return lv;
	}

	// ---- buff templates: id, name, icon
	static final Object[][] BUFFS = {{0, "Bánh bao", 11}, {5, "Tăng tốc", 12}};

	static byte[] dataTable() {
		GameServerStub.Msg m = new GameServerStub.Msg(0);
		m.b(0);
		m.b(100); // quest giver table, one row a quest (row[0] giver NPC, row[k+1] NPC of step k)
		for (int i = 0; i < 100; i++) {
			m.b(8);
			for (int k = 0; k < 8; k++)
				m.b(0).b(0);
		}
		long[] t = expTable();
		m.b(t.length);
		for (int i = 0; i < t.length; i++)
			m.l(t[i]);
		m.b(3).i(1).i(5).i(10); // item weights of templates 0..2 (stones)
		for (int k = 0; k < 3; k++) { // totalA, totalB, scratchArray: points per upgrade level
			m.b(17);
			for (int i = 0; i < 17; i++)
				m.i((i + 1) * 10);
		}
		m.b(17); // pageIndices
		for (int i = 0; i < 17; i++)
			m.i(i);
		for (int k = 0; k < 3; k++) { // costA..C: upgrade cost per level
			m.b(17);
			for (int i = 0; i < 17; i++)
				m.i((i + 1) * 100);
		}
		m.b(BUFFS.length);
		for (int i = 0; i < BUFFS.length; i++)
			m.b(((Integer) BUFFS[i][0]).intValue()).u((String) BUFFS[i][1]).s(((Integer) BUFFS[i][2]).intValue());
		return versioned(m.bytes());
	}

	static byte[] mapTable() {
		GameServerStub.Msg m = new GameServerStub.Msg(0);
		m.b(0);
		m.b(MAP_NAMES.length);
		for (int i = 0; i < MAP_NAMES.length; i++)
			m.u(MAP_NAMES[i]);
		m.b(NPCS.length);
		for (int i = 0; i < NPCS.length; i++) {
			Object[] n = NPCS[i];
			m.u((String) n[0]).s(((Integer) n[1]).intValue()).s(((Integer) n[2]).intValue()).s(((Integer) n[3]).intValue());
			String[][] rows = (String[][]) n[4];
			m.b(rows.length);
			for (int r = 0; r < rows.length; r++) {
				m.b(rows[r].length);
				for (int c = 0; c < rows[r].length; c++)
					m.u(rows[r][c]);
			}
		}
		m.b(MONSTERS.length);
		for (int i = 0; i < MONSTERS.length; i++)
			m.b(1).u((String) MONSTERS[i][0]).i(mobInt(i, 1)).b(40).b(i == 2 ? 2 : 1).b(0); // walker, 40 px patrol, step
		return versioned(m.bytes());
	}

	static byte[] skillTable() {
		GameServerStub.Msg m = new GameServerStub.Msg(0);
		m.b(0);
		m.b(OPTIONS.length);
		for (int i = 0; i < OPTIONS.length; i++)
			m.u(OPTIONS[i]);
		m.b(1).u("Tân thủ").b(SKILL_GROUPS.length);
		for (int g = 0; g < SKILL_GROUPS.length; g++) {
			Object[] r = SKILL_GROUPS[g];
			m.b(((Integer) r[0]).intValue()).u((String) r[1]).b(((Integer) r[2]).intValue()).b(((Integer) r[3]).intValue()).s(((Integer) r[4]).intValue());
			int[] ids = (int[]) r[5];
			m.b(ids.length);
			for (int k = 0; k < ids.length; k++) {
				int[] s = skill(ids[k]);
				m.s(s[0]).b(s[1]).b(s[2]).s(s[3]).i(s[4]).s(s[5]).s(s[6]).b(s[7]);
				m.b(1).s(10 * (s[1] + 1)).b(0); // one requirement: attack +value
			}
		}
		return versioned(m.bytes());
	}

	static byte[] itemTable() {
		GameServerStub.Msg m = new GameServerStub.Msg(0);
		m.b(0);
		m.b(OPTIONS.length);
		for (int i = 0; i < OPTIONS.length; i++)
			m.u(OPTIONS[i]).b(i == 0 ? 2 : 1);
		m.s(ITEMS.length);
		for (int i = 0; i < ITEMS.length; i++) {
			Object[] t = ITEMS[i];
			m.b(type(i)).b(((Integer) t[1]).intValue()).u((String) t[2]).u((String) t[3]).b(((Integer) t[4]).intValue())
				.s(((Integer) t[5]).intValue()).s(((Integer) t[6]).intValue()).z(stackable(i));
		}
		return versioned(m.bytes());
	}

	/** Four PNG frames of a coloured blob for monster template tpl (-28/11). */
	static byte[][] monsterFrames(int tpl) {
		Color[] colors = {new Color(150, 90, 40), new Color(90, 90, 90), new Color(120, 120, 150)};
		byte[][] out = new byte[4][];
		for (int f = 0; f < 4; f++) {
			try {
				BufferedImage img = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = img.createGraphics();
				g.setColor(colors[tpl % colors.length]);
				g.fillOval(2, 6 + (f % 2) * 2, 20, 16 - (f % 2) * 2);
				g.setColor(f == 3 ? Color.RED : Color.BLACK);
				g.fillRect(f == 2 ? 4 : 14, 10, 3, 3);
				g.dispose();
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				ImageIO.write(img, "png", bo);
				out[f] = bo.toByteArray();
			} catch (Exception e) {
				out[f] = new byte[0];
			}
		}
		return out;
	}

	/** A map file: width, height, tile kinds (TileMap's: 0 sky, 1..4 ground). Missing: a flat 40 x 12 field. */
	static final class MapFile {
		int id, w, h;
		byte[] tiles;

		int tile(int c, int r) {
			if (c < 0 || r < 0 || c >= w || r >= h)
				return 1;
			return tiles[r * w + c] & 255;
		}

		/** y in pixels of the first ground below the top at column c (feet position). */
		int groundY(int c) {
			for (int r = 1; r < h; r++)
				if (solid(tile(c, r)) && !solid(tile(c, r - 1)))
					return r * TILE;
			return (h - 1) * TILE;
		}

		/** Tiles 1..4 (grass, earth, platform, stone) carry the ground flag; 0 sky, 5 water, 6 spikes. */
		static boolean solid(int t) {
			return t >= 1 && t <= 4;
		}

		int colX(int c) {
			return c * TILE + TILE / 2;
		}
	}

	static MapFile loadMap(int id) {
		MapFile m = new MapFile();
		m.id = id;
		try {
			InputStream in = StubData.class.getResourceAsStream("/map/" + id);
			if (in == null) {
				File f = new File("src/main/resources/map/" + id);
				if (!f.exists())
					f = new File("/work/main/src/main/resources/map/" + id);
				in = new FileInputStream(f);
			}
			DataInputStream d = new DataInputStream(in);
			m.w = d.readUnsignedByte();
			m.h = d.readUnsignedByte();
			m.tiles = new byte[m.w * m.h];
			d.readFully(m.tiles);
			d.close();
		} catch (Exception e) {
			m.w = 40;
			m.h = 12;
			m.tiles = new byte[m.w * m.h];
			for (int c = 0; c < m.w; c++)
				m.tiles[10 * m.w + c] = m.tiles[11 * m.w + c] = 1;
		}
		return m;
	}
}
