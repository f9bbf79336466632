/*
 * Runs one long session against the game server stub: the class setup starts the harness, logs in
 * and enters the game as one character, and each test then drives the client through key presses
 * and typed text. Tests run in name order on that same character, so each depends on the items,
 * coins, points and zone that earlier tests left behind, and o_ reuses the second player that n_
 * connects. Before each test mark() records the length of the stub's record, so sent() only
 * matches lines the current test caused. Checks poll with until() for up to five seconds, and
 * reflection reads private fields of the list menu, the detail view, chat bubbles and the message
 * queue.
 */
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.*;

/**
 * The in-game menu jobs, one test a job, on one character: each opened through the menus with the
 * phone's keys, checked on the player and in the stand-in server's record.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest {
	/**
	 * Its record() list grows with every message the client sends; sent() reads it under the
	 * list's own lock.
	 */
	static GameServerStub stub;
	/**
	 * Entry titles that pick() matches; the tests reach panels by index, for example N[0] then
	 * N[8] for the panel c_ buys from.
	 */
	static final String[] N = GameStrings.menuNames;

	@BeforeClass
	public static void up() throws Exception {
		stub = ClientHarness.start();
		ClientHarness.login("menuer", "secret");
		ClientHarness.enterGame("menuer");
	}

	static GameCharacter p() {
		return GameCharacter.getPlayer();
	}

	static GameMenuScreen g() {
		return GameMenuScreen.getInstance();
	}

	static void key(int k) throws Exception {
		ClientHarness.press(k);
	}

	/** Record lines before this index belong to the tests before. */
	static int mark;

	@Before
	public void mark() {
		mark = stub.record().size();
	}

	/** Waits for a record line of this test containing the text. */
	static void sent(String line) throws Exception {
		// Scans only from mark onward and holds the record's lock while scanning, so the stub
		// cannot change the list mid-loop; the wait lasts up to 5000 ms.
		ClientHarness.waitUntil(() -> {
			synchronized (stub.record()) {
				for (int i = mark; i < stub.record().size(); i++) {
					if (stub.record().get(i).contains(line)) {
						return true;
					}
				}
			}
			return false;
		}, 5000);
	}

	static void until(java.util.function.BooleanSupplier c) throws Exception {
		ClientHarness.waitUntil(c, 5000);
	}

	/** Chooses the list menu's entry with this title by moving down to it and pressing fire. */
	static void pick(String title) throws Exception {
		until(() -> GameView.menu.active);
		// items is private in ListMenu, so it is read by reflection to find the index of the
		// wanted title.
		Field f = ListMenu.class.getDeclaredField("items");
		f.setAccessible(true);
		Vector v = (Vector) f.get(GameView.menu);
		int i = 0;
		while (i < v.size() && !title.equals(((MenuItem) v.elementAt(i)).title)) {
			i++;
		}
		// A title that is not in the list fails here, naming it, instead of the test pressing keys
		// blindly.
		assertTrue("no entry " + title, i < v.size());
		while (GameView.menu.selected != i) {
			key(-2);
		}
		key(-5);
	}

	/** Left soft key "Menu", then the entries of the path. */
	static void menu(String... path) throws Exception {
		// Waits for the plain world state (phase 0, no dialog, no list menu) before pressing the
		// soft key, so the press does not land on something still open.
		until(() -> GameMenuScreen.phase == 0 && GameView.activeDialog == null && !GameView.menu.active);
		key(-6);
		for (int i = 0; i < path.length; i++) {
			pick(path[i]);
		}
	}

	static void tab(int t) throws Exception {
		// At most six presses of key -4, stopping once the tab matches; the assert makes a panel
		// without tab t fail here.
		for (int i = 0; i < 6 && GameMenuScreen.currentTab != t; i++) {
			key(-4);
		}
		assertEquals(t, GameMenuScreen.currentTab);
	}

	static void row(int r) throws Exception {
		// At most 40 presses of the down key, for the same reason as in tab().
		for (int i = 0; i < 40 && GameMenuScreen.cursorPos != r; i++) {
			key(-2);
		}
		assertEquals(r, GameMenuScreen.cursorPos);
	}

	/** Closes what is open with the right soft key until the world shows. */
	static void close() throws Exception {
		// Presses the right soft key while a panel, list menu or dialog is open, up to five times,
		// but only asserts that no panel remains.
		for (int i = 0; i < 5 && (GameMenuScreen.isAnyPanelOpen() || GameView.menu.active || GameView.activeDialog != null); i++) {
			key(-7);
		}
		assertFalse(GameMenuScreen.isAnyPanelOpen());
	}

	/** Bag slot of the first item with this name (and upgrade level), -1 if none. */
	static int slot(String name) {
		// Matches on the template name alone and returns the lowest matching slot, skipping empty
		// slots and items without a template.
		ItemInfo[] b = p().bag;
		for (int i = 0; i < b.length; i++) {
			if (b[i] != null && b[i].template != null && b[i].template.name.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	static int quantity(String name) {
		int k = slot(name);
		// An absent item counts as quantity 0, so tests can take a before-value even when the
		// player holds none.
		return k < 0 ? 0 : p().bag[k].quantity;
	}

	/** Types an amount into the open number prompt and presses OK. */
	static void amount(String text) throws Exception {
		until(() -> GameMenuScreen.amountPromptOpen);
		ClientHarness.type(text);
		key(-6);
	}

	static String left() {
		// Null when no left soft key is set.
		return g().leftSoftKey == null ? null : g().leftSoftKey.title;
	}

	/**
	 * Passing null as o reads a static field, as l_ does for MessageQueue.
	 */
	static Object field(Class c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static int count(String name) {
		int n = 0;
		for (int i = 0; i < p().bag.length; i++) {
			ItemInfo it = p().bag[i];
			// Unlike slot(), counts every matching slot, which h_ and n_ need once two stacks
			// share a name.
			n += it != null && it.template != null && it.template.name.equals(name) ? 1 : 0;
		}
		return n;
	}

	/** The chat field by its soft key (the client sends one line every 3 s). */
	static void chat(String text) throws Exception {
		until(() -> !GameMenuScreen.isAnyPanelOpen() && !GameView.menu.active);
		// Sleeps just past the 3 s send interval, so the previous chat line cannot hold this one
		// back.
		Thread.sleep(3100);
		key(-7);
		ClientHarness.type(text);
		key(-6);
		sent("44 chat " + text);
	}

	/** Picks the NPC with this name with the down key, then talks to it with fire. */
	static void talkTo(String name) throws Exception {
		until(() -> !GameMenuScreen.isAnyPanelOpen() && !GameView.menu.active);
		NpcActor npc = null;
		for (int i = 0; i < GameMenuScreen.npcs.size(); i++) {
			NpcActor n = (NpcActor) GameMenuScreen.npcs.elementAt(i);
			// Keeps the last NPC whose title matches.
			npc = name.equals(n.type.title) ? n : npc;
		}
		final NpcActor to = npc;
		// Walks left with -3 when the NPC is to the left, otherwise with -4; keyHeld index 4 or 6
		// is the matching held flag.
		final int dir = to.posX < p().posX ? -3 : -4;
		// a safe zone on the way lets go of held keys once: press again
		for (int i = 0; i < 200 && Math.abs(to.posX - p().posX) >= 30; i++) {
			if (!GameView.keyHeld[dir == -3 ? 4 : 6]) {
				ClientHarness.display().keyPressed(dir);
			}
			Thread.sleep(50);
		}
		ClientHarness.display().keyReleased(dir);
		ClientHarness.frames(3);
		// Each down press moves the target on, up to 12 times, until targetNpc is the named NPC.
		for (int i = 0; i < 12 && (p().targetNpc == null || !name.equals(p().targetNpc.type.title)); i++) {
			key(-2);
		}
		assertEquals(name, p().targetNpc.type.title);
		key(-5);
		sent("32 sendNpcOption " + p().targetNpc.type.id + " -1 -1");
	}

	@Test
	public void a_selfPanelShowsFiveTabs() throws Exception {
		menu(N[1]);
		assertEquals(GameMenuScreen.SELF, GameMenuScreen.phase);
		assertEquals(0, GameMenuScreen.currentTab);
		assertEquals("Chọn", left());
		tab(2);
		assertEquals(GameStrings.addLabel, left());
		tab(4);
		row(2);
		assertEquals("Áo vải", p().equipment[2].template.name);
		assertEquals("Chọn", left());
		close();
	}

	@Test
	public void b_itemDetailAsksServer() throws Exception {
		menu(N[1]);
		row(slot("Kiếm gỗ"));
		key(-6);
		pick("Xem");
		sent("35 requestItemInfo 3 " + slot("Kiếm gỗ"));
		// The info request is answered asynchronously; a sell price of 50 on the item shows the
		// reply has arrived.
		until(() -> p().bag[slot("Kiếm gỗ")].sellPriceCoins == 50);
		assertTrue(GameMenuScreen.detailOrPopupOpen);
		assertEquals("Đóng", g().rightSoftKey.title);
		key(-7);
		assertEquals(GameMenuScreen.SELF, GameMenuScreen.phase);
		close();
		// a shop item's detail shows the buy price the server sent
		menu(N[0], N[8]);
		row(0);
		assertEquals("Xem", g().centerSoftKey.title);
		key(-5);
		sent("35 requestItemInfo 8 0");
		// detailLines is private, so it is called by reflection on the private detailItem until
		// the buy-price line appears.
		java.lang.reflect.Method lines = GameMenuScreen.class.getDeclaredMethod("detailLines", ItemInfo.class);
		lines.setAccessible(true);
		until(() -> {
			try {
				return java.util.Arrays.asList((String[]) lines.invoke(g(), field(GameMenuScreen.class, g(), "detailItem"))).contains("Giá mua: 20 xu");
			} catch (Exception e) {
				return false;
			}
		});
		close();
	}

	@Test
	public void c_shopBuyOneAndMany() throws Exception {
		int coins = p().coins, hp = quantity("Bình máu");
		menu(N[0], N[8]);
		assertEquals(8, GameMenuScreen.phase);
		row(0);
		key(-6);
		pick("Mua");
		sent("6 buyItem 8 0 1");
		// One unit costs 20 coins here.
		until(() -> quantity("Bình máu") == hp + 1 && p().coins == coins - 20);
		key(-6);
		pick("Mua nhiều");
		// An empty amount brings up notEnteredAmountMsg; fire dismisses it and the prompt is used
		// again.
		amount("");
		ClientHarness.waitDialog(GameStrings.notEnteredAmountMsg, 3000);
		key(-5);
		amount("3");
		sent("6 buyItem 8 0 3");
		// Three more at 20 each: 4 extra potions in all and 80 coins spent.
		until(() -> quantity("Bình máu") == hp + 4 && p().coins == coins - 80);
		close();
		menu(N[0], N[5]);
		row(0);
		key(-6);
		pick("Mua");
		sent("6 buyItem 2 0 1");
		// This purchase brings the total to 280, so the ring costs 200.
		until(() -> slot("Nhẫn đồng") >= 0 && p().coins == coins - 280);
		close();
	}

	@Test
	public void d_sellOneAndAll() throws Exception {
		int coins = p().coins, mp = slot("Bình khí");
		menu(N[0], N[8]);
		tab(1);
		row(mp);
		key(-6);
		pick("Bán");
		sent("7 sellItem " + mp + " 1");
		// Each unit sells for 10 coins and the stack starts at 3: one sold leaves 2, selling those
		// 2 brings the gain to 30 and empties the slot.
		until(() -> p().bag[mp].quantity == 2 && p().coins == coins + 10);
		key(-6);
		pick("Bán nhiều");
		amount("2");
		sent("7 sellItem " + mp + " 2");
		until(() -> p().bag[mp] == null && p().coins == coins + 30);
		close();
	}

	@Test
	public void e_useAndSort() throws Exception {
		int hp = slot("Bình máu"), n = quantity("Bình máu");
		menu(N[1]);
		row(hp);
		key(-6);
		pick("Dùng");
		sent("11 useItem " + hp);
		until(() -> quantity("Bình máu") == n - 1);
		close();
		// the sale left a hole: sorting moves the items after it up
		int hole = 0;
		while (p().bag[hole] != null) {
			hole++;
		}
		ItemInfo next = p().bag[hole + 1];
		assertNotNull(next);
		menu(N[0], N[14]);
		row(p().box.length - 1);
		key(-6);
		pick("Sắp xếp");
		sent("22 sortItems");
		final int h = hole;
		// Sorting must move this same object into the hole and update its index to match.
		until(() -> p().bag[h] == next && next.index == h);
		close();
	}

	@Test
	public void f_storageItemsAndCoins() throws Exception {
		int hp = quantity("Bình máu"), coins = p().coins, stored = p().storedCoins;
		menu(N[0], N[14]);
		assertEquals(GameMenuScreen.STORAGE, GameMenuScreen.phase);
		row(0);
		key(-6);
		pick(GameStrings.putInBagMsg);
		sent("10 takeFromBox 0");
		// Box slot 0 holds 10 potions, which all come into the bag and leave the box slot empty.
		until(() -> quantity("Bình máu") == hp + 10 && p().box[0] == null);
		tab(1);
		assertEquals("Cất xu", left());
		key(-6);
		// One coin more than the player holds must be refused with notEnoughCoinsStoreMsg.
		amount(String.valueOf(coins + 1));
		ClientHarness.waitDialog(GameStrings.notEnoughCoinsStoreMsg, 3000);
		key(-5);
		amount("50");
		sent("21 depositCoins 50");
		until(() -> p().coins == coins - 50 && p().storedCoins == stored + 50);
		tab(0);
		key(-6);
		pick("Rút tiền");
		amount("30");
		sent("20 withdrawCoins 30");
		// Deposit 50 then withdraw 30: held coins end 20 lower and stored coins 20 higher.
		until(() -> p().coins == coins - 20 && p().storedCoins == stored + 20);
		close();
	}

	@Test
	public void g_upgradeWithStone() throws Exception {
		int sword = slot("Kiếm sắt"), stone = slot("Đá xanh"), coins = p().coins;
		menu(N[0], N[11]);
		assertEquals(GameMenuScreen.UPGRADE, GameMenuScreen.phase);
		tab(1);
		row(slot("Kiếm gỗ"));
		key(-6);
		// The wooden sword cannot be upgraded, so fire only shows cannotUpgradeMsg and nothing is
		// taken.
		ClientHarness.waitDialog(GameStrings.cannotUpgradeMsg, 3000);
		key(-5);
		assertNull(GameMenuScreen.upgradeItem);
		row(sword);
		key(-6);
		assertEquals("Kiếm sắt", GameMenuScreen.upgradeItem.template.name);
		row(stone);
		key(-6);
		assertEquals("Đá xanh", GameMenuScreen.upgradeStones[0].template.name);
		tab(0);
		assertEquals("Nâng cấp", g().centerSoftKey.title);
		key(-5);
		// The stone slots travel as a bracketed list ending in -1.
		sent("14 upgradeItem " + sword + " [" + stone + ",-1");
		// The upgrade costs 100 coins and raises the held sword to +1.
		until(() -> GameMenuScreen.upgradeItem.upgrade == 1 && p().coins == coins - 100);
		assertNull(GameMenuScreen.upgradeStones[0]);
		close();
		assertEquals(1, p().bag[sword].upgrade);
		assertEquals(-1, slot("Đá xanh"));
	}
	@Test
	public void h_refineStonesAndSplit() throws Exception {
		int gold = p().gold;
		menu(N[0], N[10]);
		row(1);
		key(-6);
		pick("Mua nhiều");
		amount("3");
		sent("6 buyItem 14 1 3");
		// Three stones cost 1 gold.
		until(() -> quantity("Đá xanh") == 3 && p().gold == gold - 1);
		close();
		menu(N[0], N[12]);
		assertEquals(GameMenuScreen.REFINE, GameMenuScreen.phase);
		tab(1);
		row(slot("Kiếm gỗ"));
		key(-6);
		ClientHarness.waitDialog(GameStrings.gemRefineItemMsg, 3000);
		key(-5);
		int stone = slot("Đá xanh");
		row(stone);
		key(-6);
		assertEquals(3, GameMenuScreen.refineStones[0].quantity);
		tab(0);
		assertEquals("Luyện", g().centerSoftKey.title);
		key(-5);
		sent("15 refineGems [" + stone + ",-1");
		// Refining the three blue stones costs 1 more gold and yields a red stone.
		until(() -> slot("Đá đỏ") >= 0 && p().gold == gold - 2);
		assertNull(GameMenuScreen.refineStones[0]);
		close();
		assertEquals(-1, slot("Đá xanh"));
		// split the +1 sword of the upgrade: half its points (5) come back as one red stone
		int sword = slot("Kiếm sắt");
		menu(N[0], N[15]);
		assertEquals(GameMenuScreen.SPLIT, GameMenuScreen.phase);
		tab(1);
		row(sword);
		key(-6);
		assertEquals("Đá đỏ", GameMenuScreen.splitStones[0].template.name);
		assertNull(GameMenuScreen.splitStones[1]);
		tab(0);
		assertEquals("Tách", g().centerSoftKey.title);
		key(-5);
		sent("13 splitItem " + sword);
		// Two red stones: the refined one plus the one the split returns.
		until(() -> count("Đá đỏ") == 2 && GameMenuScreen.splitItem == null);
		assertEquals(0, p().bag[sword].upgrade);
		close();
	}

	@Test
	public void i_statAndSkillPoints() throws Exception {
		chat("/exp");
		// The /exp chat command takes the character to level 2 with 5 stat points and 1 skill
		// point.
		until(() -> p().level == 2 && p().statPoints == 5 && p().skillPoints == 1);
		int v0 = p().stats[0], v1 = p().stats[1];
		menu(N[1]);
		tab(2);
		key(-6);
		pick("Cộng");
		sent("4 addStatPoints 0 1");
		until(() -> p().statPoints == 4 && p().stats[0] == v0 + 1);
		row(1);
		key(-6);
		pick("Cộng nhiều");
		// Only 4 points remain after the first add, so 9 is refused with notEnoughAddPointsMsg.
		amount("9");
		ClientHarness.waitDialog(GameStrings.notEnoughAddPointsMsg, 3000);
		key(-5);
		// After the dialog is dismissed, the right soft key backs out before the options are
		// opened again.
		key(-7);
		key(-6);
		pick("Cộng nhiều");
		amount("2");
		sent("4 addStatPoints 1 2");
		// 4 - 2 leaves 2 stat points.
		until(() -> p().statPoints == 2 && p().stats[1] == v1 + 2);
		tab(1);
		row(1);
		key(-6);
		pick("Cộng");
		sent("5 addSkillPoints 1 1");
		until(() -> p().skillPoints == 0 && p().skills.size() == 2);
		close();
	}

	@Test
	public void j_zoneChangeFromNpcMenu() throws Exception {
		talkTo("Ông Sáu");
		pick("Đổi khu");
		until(() -> GameMenuScreen.phase == GameMenuScreen.ZONE);
		assertEquals(0, GameMenuScreen.cursorPos);
		key(-6);
		// Row 0 is expected to be the zone the player is already in, so choosing it only shows
		// inAreaMsg.
		ClientHarness.waitDialog(GameStrings.inAreaMsg, 3000);
		key(-5);
		row(2);
		key(-6);
		sent("25 requestZoneChange 2 0");
		until(() -> TileMap.currentZone == 2);
		close();
	}

	@Test
	public void k_npcTalkOptionsMenuQuest() throws Exception {
		talkTo("Bà Lan");
		pick("Hỏi chuyện");
		sent("32 sendNpcOption 0 0 0");
		pick("Hướng dẫn");
		sent("32 sendNpcOption 0 1 -1");
		until(() -> "Hướng dẫn".equals(g().popupTitle));
		close();
		talkTo("Bà Lan");
		pick("Mua bán");
		pick("Binh khí");
		sent("32 sendNpcOption 0 0 2");
		until(() -> GameMenuScreen.phase == 6);
		close();
		talkTo("Bà Lan");
		pick("Nhiệm vụ");
		// The first quest talk gives a quest named after the NPC and opens a popup; the second
		// talk advances it to step 1 and hands over an item.
		until(() -> p().currentQuest != null && p().currentQuest.name.equals("Bà Lan") && g().popupTitle != null);
		close();
		talkTo("Bà Lan");
		pick("Nhiệm vụ");
		until(() -> p().currentQuest.step == 1 && slot("Thư tín") >= 0);
		close();
	}

	@Test
	public void l_chatBubbleAndNotice() throws Exception {
		chat("xin chao");
		until(() -> p().bubble instanceof ChatBubble);
		// The bubble keeps its text as wrapped lines, so they are rejoined with spaces before
		// comparing.
		assertEquals("xin chao", String.join(" ", (String[]) field(ChatBubble.class, p().bubble, "lines")));
		chat("/tb hop mat");
		until(() -> {
			try {
				// current is a static field of MessageQueue, so it is read with a null instance.
				Object cur = field(MessageQueue.class, null, "current");
				return cur != null && ((QueuedMessage) cur).text.equals("menuer: hop mat");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void m_buffFromFood() throws Exception {
		int bun = slot("Bánh bao"), n = quantity("Bánh bao"), buffs = p().buffs.size();
		menu(N[1]);
		row(bun);
		key(-6);
		pick("Dùng");
		sent("11 useItem " + bun);
		until(() -> p().buffs.size() == buffs + 1 && quantity("Bánh bao") == n - 1);
		close();
	}
	/** A second player on a raw socket, in NetworkClient's frames: type, length, payload, XOR'd after -27. */
	static final class Party {
		final java.io.DataInputStream in;
		final java.io.OutputStream out;
		/**
		 * Key built from the first frame; pos keeps counting across send() calls, so the key cycle
		 * continues from where the previous frame ended.
		 */
		byte[] key;
		int pos;

		Party(int port) throws Exception {
			java.net.Socket s = new java.net.Socket("127.0.0.1", port);
			in = new java.io.DataInputStream(s.getInputStream());
			out = s.getOutputStream();
			// The first frame arrives unencrypted: a type byte, a two-byte length and a payload
			// whose bytes after the first become the key through a running XOR, as in
			// NetworkRulesTest, where 3, 5, 6 becomes 3, 6, 0.
			in.readByte();
			byte[] p = new byte[in.readUnsignedShort()];
			in.readFully(p);
			key = java.util.Arrays.copyOfRange(p, 1, p.length);
			for (int k = 1; k < key.length; k++) {
				key[k] ^= key[k - 1];
			}
			// A daemon thread reads and discards everything sent to this player and stops with the
			// JVM.
			Thread t = new Thread(() -> {
				try {
					while (in.read() >= 0) {
					}
				} catch (Exception e) {
				}
			});
			t.setDaemon(true);
			t.start();
		}

		/** Strings as UTF, Long as int, Integer as byte. */
		void send(int type, Object... args) throws Exception {
			java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
			java.io.DataOutputStream d = new java.io.DataOutputStream(b);
			for (Object a : args) {
				if (a instanceof String) {
					d.writeUTF((String) a);
				} else if (a instanceof Long) {
					d.writeInt(((Long) a).intValue());
				} else {
					d.writeByte(((Integer) a).intValue());
				}
			}
			// A three-byte header (type, then the length high byte first) followed by the payload;
			// the whole frame, header included, is XORed.
			byte[] p = b.toByteArray(), f = new byte[3 + p.length];
			f[0] = (byte) type;
			f[1] = (byte) (p.length >> 8);
			f[2] = (byte) p.length;
			System.arraycopy(p, 0, f, 3, p.length);
			for (int k = 0; k < f.length; k++) {
				f[k] ^= key[pos++ % key.length];
			}
			out.write(f);
			out.flush();
		}
	}

	static GameCharacter other(String name) {
		for (int i = 0; i < GameMenuScreen.otherPlayers.size(); i++) {
			GameCharacter c = (GameCharacter) GameMenuScreen.otherPlayers.elementAt(i);
			if (c != null && name.equals(c.name)) {
				return c;
			}
		}
		return null;
	}

	/** The second player of the trade, kept for the buff after it. */
	static Party trader;

	@Test
	public void n_tradeItemsWithSecondPlayer() throws Exception {
		// Connects, logs in as trader, enters the game and moves to the player's zone, then waits
		// until the client lists him among other players.
		Party t = trader = new Party(stub.port());
		t.send(-23, "trader", "secret");
		t.send(-29, "trader", "secret");
		t.send(-1, "trader", 0, 0);
		t.send(-15, "trader");
		t.send(25, TileMap.currentZone, 0);
		until(() -> other("trader") != null);
		// Message 36 with the player's charId written as an int invites him to trade.
		t.send(36, (long) p().charId);
		ClientHarness.waitDialog(GameStrings.tradeInvitationMsg, 5000);
		key(-6);
		sent("37 acceptTrade " + other("trader").charId);
		until(() -> GameMenuScreen.phase == GameMenuScreen.TRADE);
		int hp = slot("Bình máu"), coins = p().coins;
		tab(1);
		row(hp);
		key(-6);
		assertEquals("Bình máu", GameMenuScreen.ownTradeItems[0].template.name);
		key(-5);
		amount("2");
		// The 2 coins offered leave the player's coins at once.
		until(() -> g().tradeCoins == 2 && p().coins == coins - 2);
		tab(0);
		assertEquals("Khóa", g().centerSoftKey.title);
		key(-5);
		sent("12 sendItems [" + hp + ",-1");
		// The trader's reply is expected to show one partner item, Kiếm gỗ, and to turn the centre
		// key into "Giao dịch".
		t.send(12, 1, 0);
		until(() -> GameMenuScreen.partnerTradeItems != null && GameMenuScreen.partnerTradeItems.length == 1
				&& GameMenuScreen.partnerTradeItems[0] != null && GameMenuScreen.partnerTradeItems[0].template != null
				&& GameMenuScreen.partnerTradeItems[0].template.name.equals("Kiếm gỗ") && g().centerSoftKey != null && "Giao dịch".equals(g().centerSoftKey.title));
		key(-5);
		t.send(12, 1, 0);
		// After the second confirmation the panel closes, the player has two wooden swords and no
		// potions.
		until(() -> GameMenuScreen.phase == 0 && count("Kiếm gỗ") == 2 && slot("Bình máu") == -1);
	}

	@Test
	public void o_buffOfTheSecondPlayerEndsOnHim() throws Exception {
		GameCharacter t = other("trader");
		trader.send(44, "/buff");
		until(() -> t.buffs.size() == 1);
		// The stub's clients are changed under the stub's lock so trader's server-side mp is set
		// to 0.
		synchronized (stub) {
			for (GameServerStub.Client c : stub.clients) {
				if (c.ch.name.equals("trader")) {
					c.ch.mp = 0;
				}
			}
		}
		// the server ends it after 20 s and sends his hp and mp (-30/29)
		ClientHarness.waitUntil(() -> t.buffs.size() == 0, 25000);
		// mp was set to 0 on the server, so the 20 seen here can only come from the update sent
		// when the buff ends.
		assertEquals(20, t.mp);
	}
}
