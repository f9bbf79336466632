/*
 * Stand-in for the game's server, for local runs and tests of the client only (not phone code,
 * not the real server). It listens on 127.0.0.1 (game port 14444, IP list over HTTP on 14445,
 * body "127.0.0.1:<port>"), sends the XOR key (-27) on accept and then speaks the client's XOR'd
 * frames (type byte, two byte length, payload). It reads the requests of GameService's header
 * table and answers with the layouts NetworkManager.handleMessage reads, computed from state kept
 * in memory (accounts, characters, bag, box, equipment, money, points, monsters, drops, zones).
 * The tables it sends are in StubData; the maps are read from /map/<id> (src/main/resources).
 *
 * Start: mvn -q -B compile && java -cp target/classes GameServerStub [port] [httpPort]
 * Tests: GameServerStub s = GameServerStub.start(0, 0); s.port(); s.httpPort(); s.record();
 *        s.waitFor("REQ 1 -29 login", 5000); s.stop();  (0 = any free port)
 * Record: one line a request on stdout and in record(): REQ <client#> <type> <name> <args>.
 *
 * Answers: login -28/4 (wrong password or unknown account -26), register -26, -28/1 char list,
 * -28/5..8 tables, -28/11 monster frames, create -28/1, select -30/0, 0, 24, the shop lists, -24,
 * the -5 of the others and 46; position -7 to the others; attack -9/-12 (drop), -3, -2, -30/3 on
 * level up, others -4; pick-up -20 (+ bag add 1 or 2), others -19; points 4 and -30/16, skills
 * -30/2, 34; buy 6 + 1/2, sell 7; box to bag 10; use 11 + -30/5, -30/6 or a buff; 12 trade offer
 * (the other side gets 38) then confirmation (both get 30, 3 a given item, 1 a received one); 13 split (15); 14 upgrade (14);
 * 15 refine three or more stones of a kind, whole stacks (12); death -30/18, revive 17/18 -30/19; coins 20/21 -30/21, -30/20;
 * zone 25 -22, -24, 46; item info 35; trade 36, 37 (23/30 to both), 39; chat 44 to the map.
 *
 * Triggers for the messages no request asks for directly:
 * - NPC talk (32 with idx -1, sub -1) gives the menu 33: the server entries, then the NPC's rows.
 *   "Bà Lan" (template 0): entry Hỏi chuyện (32 with three options; answer 0 gives the bubble 31,
 *   1 the popup 47), row Mua bán with the submenu Dược phẩm (shop 8), Binh khí (6), Áo (21), row
 *   Nhiệm vụ (quest 40 and 43, then 41 a step, 42 at the end with exp and yen).
 *   "Ông Sáu" (template 1): bubble 31 on talk; rows Rương đồ (box 24, panel 23/4), Đá quý (shop
 *   14), Tải game (48), Tin nhắn (the SMS prompt 49), Đổi khu (zone list 29; then request 25).
 * - Every shop list (26/27: 2, 6, 7, 8, 9, 14, 20, 21, 23) is sent at character select, as the
 *   client opens the shops of its facilities menu by itself; an NPC shop sends its list and 23.
 * - Using a wearable item (11) equips it: no message but -30/0 puts items on the body, and -30/0
 *   empties the lists of players and drops, so -30/0, -24, the others' -5 and 46 follow; others
 *   get -30/10..13. A skill book (type 19) teaches its skill (-30/23). Food (type 18): buff
 *   -30/24 (-30/25 when one is on, others -30/27), ended after 20 s by -30/26 (others -30/29).
 * - Monsters hit players within 40 px every 2 s (-11, others -10); hp 0: -30/18 (others -30/14).
 *   A monster left alone for 10 s heals (45); a dead one comes back after 8 s (-13).
 * - Chat commands (44): "/tb text" notice -25 to all, "/popup" 47, "/tai" 48, "/sms" 49,
 *   "/buff" -30/24, "/yen n" (-2), "/exp n" (-3, -30/3), "/khu" zone list 29, "/chiso" 0,
 *   "/hoi" full hp and mp (-30/4), "/tay" point reset (-30/1, -30/2, others -30/7), "/ve" back
 *   to the spawn (-17, others -8), "/dung" (-16), "/tab n" (23), and, as GameService has no
 *   request for them, by bag slot: "/vut n" drop (-18, others -14), "/huy n" destroy (3),
 *   "/cat n" bag to box (9), "/mac n" equip, "/thao n" unequip by body slot (8).
 * - Maps: tile set = map id, the -24 "mode" byte is 0 and the byte after the map name is the zone (0..4), warps carry Waypoint's
 *   (x, y, target map, target x); a reported position within a tile of a warp changes map.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs an in-memory game server. An acceptor thread gives each socket a Client with its own reader
 * thread and sends it a random six-byte key. From then on every byte in each direction is XORed
 * with the key, using separate read and write positions that wrap around, and the stored key is a
 * running XOR of the sent bytes. Each decoded request runs through handle under the server's lock,
 * which the half-second tick loop also takes. Zones are built on first use, keyed by map id times
 * 16 plus zone, and toZone broadcasts to each zone's player list.
 */
public final class GameServerStub {
	/** A message to send: type and payload, built with chained writes. */
	static final class Msg {
		final int type;
		private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		private final DataOutputStream d = new DataOutputStream(buf);

		Msg(int type) {
			this.type = type;
		}

		Msg b(int v) {
			try { d.writeByte(v); } catch (IOException e) { throw new RuntimeException(e); }
			return this;
		}

		Msg s(int v) {
			try { d.writeShort(v); } catch (IOException e) { throw new RuntimeException(e); }
			return this;
		}

		Msg i(int v) {
			try { d.writeInt(v); } catch (IOException e) { throw new RuntimeException(e); }
			return this;
		}

		Msg l(long v) {
			try { d.writeLong(v); } catch (IOException e) { throw new RuntimeException(e); }
			return this;
		}

		Msg u(String v) {
			try { d.writeUTF(v); } catch (IOException e) { throw new RuntimeException(e); }
			return this;
		}

		Msg z(boolean v) {
			return b(v ? 1 : 0);
		}

		Msg raw(byte[] v) {
			try { d.write(v); } catch (IOException e) { throw new RuntimeException(e); }
			return this;
		}

		byte[] bytes() {
			return buf.toByteArray();
		}
	}

	static final class Item {
		int tpl, up, rank = 1, quality;
		boolean bound, locked;

		Item(int tpl, int rank, boolean bound) {
			this.tpl = tpl;
			this.rank = rank;
			this.bound = bound;
		}
	}

	static final class Char {
		int id, gender, hair, cls, quest, questStep = -1, mapId, zone, x, y, hp, mp;
		int statPoints, skillPoints, coins = 500, yen = 100, gold = 10, stored;
		long exp;
		String name;
		int[] stats = {5, 5, 5, 5};
		List<Integer> skills = new ArrayList<Integer>();
		int selectedSkill = 10;
		Item[] bag = new Item[30], box = new Item[30], equip = new Item[12];
		boolean dead;
		long buffEnd;

		int level() {
			return StubData.levelOf(exp);
		}

		int power() {
			return 20 + 3 * stats[0] + 2 * level() + (equip[0] != null ? 10 + 2 * equip[0].up : 0);
		}

		int defense() {
			int d = 2 + stats[1];
			for (int k = 1; k < equip.length; k++)
				if (equip[k] != null)
					d += 3 + equip[k].up;
			return d;
		}

		int maxHp() {
			return 100 + 20 * stats[2] + 10 * level();
		}

		int maxMp() {
			return 50 + 10 * stats[3] + 5 * level();
		}

		int part(int slot, int dflt) {
			return equip[slot] != null ? ((Integer) StubData.ITEMS[equip[slot].tpl][6]).intValue() : dflt;
		}
	}

	static final class Account {
		String user, pass;
		List<Char> chars = new ArrayList<Char>();
	}

	static final class Mob {
		int tpl, hp, x, y;
		long deadAt, nextHit, hurtAt;
	}

	static final class Drop {
		int id, tpl, x, y, amount;
		long until;
	}

	/** One map in one zone: monsters, drops and the players in it. */
	static final class Zone {
		int mapId, zone, nextDrop = 1;
		StubData.MapFile map;
		Mob[] mobs;
		int[][] npcs; // x, y, template
		int[][] warps; // x, y, target map, target x (Waypoint's fields)
		int spawnX, spawnY;
		List<Drop> drops = new ArrayList<Drop>();
		List<Client> players = new ArrayList<Client>();
	}

	/** One connected client: XOR'd frames in both directions. */
	final class Client implements Runnable {
		final int no;
		final Socket sock;
		private final DataInputStream in;
		private final OutputStream out;
		private byte[] key;
		private int readPos, writePos;
		Account acc;
		Char ch;
		Zone zone;
		Client tradeWith;
		int tradeInvite = -1, tradeStep;
		int[] tradeSlots = new int[0];

		Client(int no, Socket sock) throws IOException {
			this.no = no;
			this.sock = sock;
			in = new DataInputStream(sock.getInputStream());
			out = sock.getOutputStream();
		}

		synchronized void send(Msg m) {
			byte[] p = m.bytes();
			byte[] f = new byte[3 + p.length];
			f[0] = (byte) m.type;
			f[1] = (byte) (p.length >> 8);
			f[2] = (byte) p.length;
			System.arraycopy(p, 0, f, 3, p.length);
			if (key != null)
				for (int k = 0; k < f.length; k++) {
					f[k] ^= key[writePos++];
					writePos %= key.length;
				}
			try {
				out.write(f);
				out.flush();
			} catch (IOException e) {
				close();
			}
			if (key == null && m.type == -27) { // the key is sent in clear, then everything is XOR'd
				byte[] raw = new byte[p.length - 1];
				System.arraycopy(p, 1, raw, 0, raw.length);
				for (int k = 1; k < raw.length; k++)
					raw[k] ^= raw[k - 1];
				key = raw;
			}
		}

		private byte dec(byte b) {
			if (key == null)
				return b;
			byte r = (byte) (b ^ key[readPos++]);
			readPos %= key.length;
			return r;
		}

		public void run() {
			// The client turns XOR on only once it has read the key, so a request it queued while
			// connecting may come in clear: a frame whose clear header is a known request of
			// plausible length is taken as clear, until the first XOR'd one.
			boolean clear = true;
			try {
				while (running) {
					byte h0 = in.readByte(), h1 = in.readByte(), h2 = in.readByte();
					if (clear && !(REQUESTS.indexOf("," + h0 + ",") >= 0 && ((h1 & 255) << 8 | h2 & 255) < 2048))
						clear = false;
					if (clear)
						log("CLEAR " + no + " " + h0);
					int type = clear ? h0 : dec(h0);
					int len = clear ? (h1 & 255) << 8 | h2 & 255 : (dec(h1) & 255) << 8 | (dec(h2) & 255);
					byte[] p = new byte[len];
					in.readFully(p);
					for (int k = 0; k < len && !clear; k++)
						p[k] = dec(p[k]);
					synchronized (GameServerStub.this) {
						try {
							handle(this, type, new DataInputStream(new ByteArrayInputStream(p)), p);
						} catch (Exception e) {
							log("ERR " + no + " " + type + " " + e);
						}
					}
				}
			} catch (IOException e) {
				// connection closed
			}
			synchronized (GameServerStub.this) {
				leaveZone(this);
				endTrade(this, true);
				clients.remove(this);
			}
			close();
		}

		void close() {
			try {
				sock.close();
			} catch (IOException e) {
			}
		}
	}

	/** Request types of GameService's table. */
	static final String REQUESTS = ",-29,-23,-28,-20,-15,-1,-7,-4,4,5,6,7,10,11,12,13,14,15,16,17,18,19,20,21,22,25,32,34,35,36,37,39,44,";

	private final ServerSocket server;
	private final HttpServer http;
	private volatile boolean running = true;
	private final List<String> record = Collections.synchronizedList(new ArrayList<String>());
	final Map<String, Account> accounts = new HashMap<String, Account>();
	final List<Client> clients = new ArrayList<Client>();
	final Map<Integer, Zone> zones = new HashMap<Integer, Zone>();
	private int nextClient = 1, nextCharId = 1001;
	private final Random random = new Random(7);
	private final Thread ticker;

	private GameServerStub(int port, int httpPort) throws IOException {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		server = new ServerSocket(port, 50, lo);
		http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
		http.createContext("/", ex -> {
			byte[] body = ("127.0.0.1:" + server.getLocalPort()).getBytes("UTF-8");
			log("HTTP " + ex.getRequestURI());
			ex.getResponseHeaders().set("Content-Type", "text/plain");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		Thread acceptor = new Thread(this::acceptLoop, "stub-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		ticker = new Thread(this::tickLoop, "stub-tick");
		ticker.setDaemon(true);
		ticker.start();
	}

	/** Starts a server on the given ports (0 = any free port). */
	public static GameServerStub start(int port, int httpPort) throws IOException {
		return new GameServerStub(port, httpPort);
	}

	public int port() {
		return server.getLocalPort();
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	/** The request record, one line a request (a synchronized list, shared, not a copy). */
	public List<String> record() {
		return record;
	}

	/** Waits up to ms for a record line containing text; true when one came. */
	public boolean waitFor(String text, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			synchronized (record) {
				for (String line : record)
					if (line.contains(text))
						return true;
			}
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(50);
		}
	}

	public void stop() {
		running = false;
		http.stop(0);
		try {
			server.close();
		} catch (IOException e) {
		}
		synchronized (this) {
			for (Client c : new ArrayList<Client>(clients))
				c.close();
		}
		ticker.interrupt();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 14444;
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
		GameServerStub s = start(port, httpPort);
		System.out.println("stub server on 127.0.0.1:" + s.port() + ", IP list on http://127.0.0.1:" + s.httpPort() + "/");
		while (true)
			Thread.sleep(60000);
	}

	private void log(String line) {
		System.out.println(line);
	}

	private void acceptLoop() {
		while (running) {
			try {
				Socket s = server.accept();
				s.setTcpNoDelay(true);
				Client c;
				synchronized (this) {
					c = new Client(nextClient++, s);
					clients.add(c);
				}
				log("CONNECT " + c.no + " " + s.getRemoteSocketAddress());
				byte[] key = new byte[6];
				random.nextBytes(key);
				Msg m = new Msg(-27).b(key.length).raw(key);
				c.send(m);
				Thread t = new Thread(c, "stub-client-" + c.no);
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!running)
					return;
			}
		}
	}

	// ------------------------------------------------------------------ requests

	private void rec(Client c, int type, String name, Object... args) {
		StringBuilder sb = new StringBuilder("REQ ").append(c.no).append(' ').append(type).append(' ').append(name);
		for (Object a : args)
			sb.append(' ').append(a);
		String line = sb.toString();
		record.add(line);
		log(line);
	}

	private static String list(int[] v) {
		StringBuilder sb = new StringBuilder("[");
		for (int k = 0; k < v.length; k++)
			sb.append(k > 0 ? "," : "").append(v[k]);
		return sb.append(']').toString();
	}

	private static int[] bytes(DataInputStream in, int n) throws IOException {
		int[] v = new int[n];
		for (int k = 0; k < n; k++)
			v[k] = in.readByte();
		return v;
	}

	void handle(Client c, int type, DataInputStream in, byte[] raw) throws IOException {
		switch (type) {
		case -29: {
			String u = in.readUTF(), p = in.readUTF();
			rec(c, type, "login", u, p);
			login(c, u, p);
			return;
		}
		case -23: {
			String u = in.readUTF(), p = in.readUTF();
			rec(c, type, "register", u, p);
			register(c, u, p);
			return;
		}
		case -28: {
			int sub = in.readByte();
			switch (sub) {
			case 1:
				rec(c, type, "clientReady");
				if (c.acc != null)
					c.send(charList(c.acc));
				return;
			case 5:
				rec(c, type, "requestDataUpdate");
				c.send(new Msg(-28).b(5).raw(StubData.dataTable()));
				return;
			case 6:
				rec(c, type, "requestMapUpdate");
				c.send(new Msg(-28).b(6).raw(StubData.mapTable()));
				return;
			case 7:
				rec(c, type, "requestSkillUpdate");
				c.send(new Msg(-28).b(7).raw(StubData.skillTable()));
				return;
			case 8:
				rec(c, type, "requestItemUpdate");
				c.send(new Msg(-28).b(8).raw(StubData.itemTable()));
				return;
			case 11: {
				int tpl = in.readByte();
				rec(c, type, "requestEnemyImages", tpl);
				if (tpl < 0 || tpl >= StubData.MONSTERS.length)
					return;
				byte[][] f = StubData.monsterFrames(tpl);
				Msg m = new Msg(-28).b(11).b(tpl).b(f.length);
				for (int k = 0; k < f.length; k++)
					m.i(f[k].length).raw(f[k]);
				c.send(m);
				return;
			}
			default:
				rec(c, type, "unknown-28/" + sub, hex(raw));
				return;
			}
		}
		case -15: {
			String name = in.readUTF();
			rec(c, type, "selectCharacter", name);
			selectChar(c, name);
			return;
		}
		case -1: {
			String name = in.readUTF();
			int gender = in.readByte(), hair = in.readByte();
			rec(c, type, "createCharacter", name, gender, hair);
			createChar(c, name, gender, hair);
			return;
		}
		case -20: {
			int id = in.readShort();
			rec(c, type, "pickItem", id);
			if (c.ch != null && c.zone != null && !c.ch.dead)
				pickUp(c, id);
			return;
		}
		case -7: {
			int x = in.readShort(), y = in.readShort();
			rec(c, type, "sendPosition", x, y);
			move(c, x, y);
			return;
		}
		case -4: {
			int[] mobs = bytes(in, in.readByte());
			rec(c, type, "sendAttack", list(mobs));
			attack(c, mobs);
			return;
		}
		case 4: {
			int stat = in.readByte(), n = in.readShort();
			rec(c, type, "addStatPoints", stat, n);
			addStat(c, stat, n);
			return;
		}
		case 5: {
			int id = in.readShort(), n = in.readShort();
			rec(c, type, "addSkillPoints", id, n);
			addSkill(c, id, n);
			return;
		}
		case 6: {
			int shop = in.readByte(), idx = in.readUnsignedByte(), qty = in.readShort();
			rec(c, type, "buyItem", shop, idx, qty);
			buy(c, shop, idx, qty);
			return;
		}
		case 7: {
			int slot = in.readByte(), qty = in.readShort();
			rec(c, type, "sellItem", slot, qty);
			sell(c, slot, qty);
			return;
		}
		case 10: {
			int slot = in.readByte();
			rec(c, type, "takeFromBox", slot);
			boxToBag(c, slot);
			return;
		}
		case 11: {
			int slot = in.readByte();
			rec(c, type, "useItem", slot);
			use(c, slot);
			return;
		}
		case 12: {
			int[] slots = bytes(in, in.readByte());
			rec(c, type, "sendItems", list(slots));
			tradeItems(c, slots);
			return;
		}
		case 13: {
			int slot = in.readByte();
			rec(c, type, "splitItem", slot);
			split(c, slot);
			return;
		}
		case 14: {
			int slot = in.readByte();
			int[] stones = bytes(in, in.readByte());
			rec(c, type, "upgradeItem", slot, list(stones));
			upgrade(c, slot, stones);
			return;
		}
		case 15: {
			int[] slots = bytes(in, in.readByte());
			rec(c, type, "refineGems", list(slots));
			combine(c, slots);
			return;
		}
		case 16:
			rec(c, type, "sendSafeZone");
			return;
		case 17:
			rec(c, type, "reviveInVillage");
			revive(c, true);
			return;
		case 18:
			rec(c, type, "reviveInPlace");
			revive(c, false);
			return;
		case 19:
			rec(c, type, "reconnect");
			if (c.ch != null)
				enterZone(c, c.ch.mapId, c.ch.zone, c.ch.x, c.ch.y);
			return;
		case 20: {
			int n = in.readInt();
			rec(c, type, "withdrawCoins", n);
			coinsFromBox(c, n);
			return;
		}
		case 21: {
			int n = in.readInt();
			rec(c, type, "depositCoins", n);
			coinsToBox(c, n);
			return;
		}
		case 22:
			rec(c, type, "sortItems");
			if (c.ch != null)
				sortBag(c.ch);
			return;
		case 25: {
			int zone = in.readByte(), idx = in.readByte();
			rec(c, type, "requestZoneChange", zone, idx);
			if (c.ch != null && zone >= 0 && zone < 5 && !c.ch.dead)
				enterZone(c, c.ch.mapId, zone, c.ch.x, c.ch.y);
			return;
		}
		case 32: {
			int npc = in.readShort(), idx = in.readByte(), sub = in.readByte();
			rec(c, type, "sendNpcOption", npc, idx, sub);
			npc(c, npc, idx, sub);
			return;
		}
		case 34: {
			int id = in.readShort();
			rec(c, type, "selectSkill", id);
			selectSkill(c, id);
			return;
		}
		case 35: {
			int list = in.readByte(), idx = in.readUnsignedByte();
			rec(c, type, "requestItemInfo", list, idx);
			itemInfo(c, list, idx);
			return;
		}
		case 36: {
			int id = in.readInt();
			rec(c, type, "inviteTrade", id);
			inviteTrade(c, id);
			return;
		}
		case 37: {
			int id = in.readInt();
			rec(c, type, "acceptTrade", id);
			acceptTrade(c, id);
			return;
		}
		case 39: {
			rec(c, type, "declineTrade");
			Client inviter = c.tradeInvite >= 0 ? byChar(c.tradeInvite) : null;
			if (inviter != null && c.ch != null)
				notice(inviter, c.ch.name + " từ chối giao dịch");
			endTrade(c, true);
			return;
		}
		case 44: {
			String text = in.readUTF();
			rec(c, type, "chat", text);
			chat(c, text);
			return;
		}
		default:
			rec(c, type, "unknown", hex(raw));
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < b.length; k++)
			sb.append(String.format("%02x", b[k] & 255));
		return sb.toString();
	}

	// ------------------------------------------------------------------ accounts and characters

	private void notice(Client c, String text) {
		c.send(new Msg(-26).u(text));
	}

	private void login(Client c, String u, String p) {
		Account a = accounts.get(u);
		if (a == null) {
			notice(c, "Tài khoản không tồn tại");
			return;
		}
		if (!a.pass.equals(p)) {
			notice(c, "Sai mật khẩu");
			return;
		}
		for (Client o : new ArrayList<Client>(clients))
			if (o != c && o.acc == a) { // the same account logs in again: the old connection goes
				leaveZone(o);
				endTrade(o, true);
				clients.remove(o);
				o.acc = null;
				o.ch = null;
				o.close();
			}
		leaveZone(c);
		c.ch = null;
		c.acc = a;
		c.send(new Msg(-28).b(4).b(StubData.dataTable()[0]).b(StubData.mapTable()[0]).b(StubData.skillTable()[0]).b(StubData.itemTable()[0]));
	}

	private void register(Client c, String u, String p) {
		if (u.length() < 3 || p.length() < 3) {
			notice(c, "Tên và mật khẩu cần ít nhất 3 ký tự");
			return;
		}
		if (accounts.containsKey(u)) {
			notice(c, "Tài khoản đã tồn tại");
			return;
		}
		Account a = new Account();
		a.user = u;
		a.pass = p;
		accounts.put(u, a);
		notice(c, "Đăng ký thành công");
	}

	private Msg charList(Account a) {
		Msg m = new Msg(-28).b(1).b(a.chars.size());
		for (Char ch : a.chars)
			m.b(ch.gender).u(ch.name).u("").b(ch.cls).b(ch.level()).s(ch.part(1, ch.hair)).s(ch.part(2, -1)).s(ch.part(6, -1));
		return m;
	}

	private Char findChar(String name) {
		for (Account a : accounts.values())
			for (Char ch : a.chars)
				if (ch.name.equalsIgnoreCase(name))
					return ch;
		return null;
	}

	private void createChar(Client c, String name, int gender, int hair) {
		if (c.acc == null)
			return;
		if (name.length() < 3 || name.length() > 12) {
			notice(c, "Tên nhân vật từ 3 đến 12 ký tự");
			return;
		}
		if (c.acc.chars.size() >= 3) {
			notice(c, "Đã đủ 3 nhân vật");
			return;
		}
		if (findChar(name) != null) {
			notice(c, "Tên nhân vật đã tồn tại");
			return;
		}
		Char ch = new Char();
		ch.id = nextCharId++;
		ch.name = name;
		ch.gender = gender;
		ch.hair = hair;
		ch.skills.add(10);
		ch.hp = ch.maxHp();
		ch.mp = ch.maxMp();
		ch.bag[0] = new Item(StubData.T_SWORD, 1, false);
		ch.bag[1] = new Item(StubData.T_HP, 5, false);
		ch.bag[2] = new Item(StubData.T_MP, 3, false);
		ch.bag[3] = new Item(StubData.T_BUN, 2, false);
		ch.bag[4] = new Item(StubData.T_STONE1, 4, false);
		ch.bag[5] = new Item(StubData.T_IRON, 1, false);
		ch.equip[2] = new Item(StubData.T_SHIRT, 1, true);
		ch.box[0] = new Item(StubData.T_HP, 10, false);
		ch.stored = 200;
		c.acc.chars.add(ch);
		c.send(charList(c.acc));
	}

	private Msg params(Char ch) {
		return new Msg(0).b(5).s(ch.power()).s(ch.maxHp()).s(ch.maxMp());
	}

	private Msg withParams(int type, Char ch) {
		return new Msg(type).raw(params(ch).bytes());
	}

	private static void item(Msg m, Item it) {
		m.s(it.tpl).z(it.bound);
		if (StubData.wearable(it.tpl))
			m.b(it.up);
		m.z(it.locked).s(it.rank);
	}

	private Msg playerInfo(Char ch) {
		Msg m = new Msg(-30).b(0).i(ch.id).b(ch.quest).b(ch.gender).b(ch.hair).b(0).u(ch.name).b(0);
		m.s(ch.maxHp()).s(ch.hp).s(ch.maxMp()).s(ch.mp).l(ch.exp).i(0);
		m.s(5).s(ch.power()).s(ch.defense()).b(ch.cls).s(ch.statPoints);
		for (int k = 0; k < 4; k++)
			m.s(ch.stats[k]);
		m.s(ch.skillPoints).b(ch.skills.size());
		for (int id : ch.skills)
			m.s(id);
		m.i(ch.coins).i(ch.yen).i(ch.gold).b(ch.bag.length);
		for (Item it : ch.bag)
			if (it == null)
				m.s(-1);
			else
				item(m, it);
		for (Item it : ch.equip) // only filled slots; the client stops at the end of the message
			if (it != null)
				m.s(it.tpl).b(it.up).b(it.quality);
		return m;
	}

	private Msg boxInfo(Char ch) {
		Msg m = new Msg(24).i(ch.stored).b(ch.box.length);
		for (Item it : ch.box)
			if (it == null)
				m.s(-1);
			else
				item(m, it);
		return m;
	}

	private Msg secondaryStats(Char ch) {
		Msg m = new Msg(0);
		int[] v = {80 + ch.stats[1], 5 + ch.stats[1] / 2, 5, 150, 3, 0, 0, 0, 0};
		for (int k = 0; k < v.length; k++)
			m.s(v[k]);
		return m;
	}

	private Msg view(int type, Char ch) {
		Msg m = new Msg(type);
		if (type == -30)
			m.b(7);
		return m.i(ch.id).b(ch.cls).b(ch.gender).b(ch.hair).u(ch.name).s(ch.hp).s(ch.maxHp()).b(ch.level())
			.s(ch.part(1, ch.hair)).s(ch.part(2, -1)).s(ch.part(6, -1)).s(ch.x).s(ch.y).s(ch.power()).s(ch.defense());
	}

	private void selectChar(Client c, String name) {
		if (c.acc == null)
			return;
		Char ch = null;
		for (Char k : c.acc.chars)
			if (k.name.equals(name))
				ch = k;
		if (ch == null) {
			notice(c, "Không tìm thấy nhân vật");
			return;
		}
		leaveZone(c);
		c.ch = ch;
		c.send(playerInfo(ch));
		c.send(secondaryStats(ch));
		c.send(boxInfo(ch));
		for (int[] shop : StubData.SHOPS)
			c.send(shopList(shop[0]));
		Zone z = zone(ch.mapId, ch.zone);
		if (ch.x == 0 && ch.y == 0) {
			ch.x = z.spawnX;
			ch.y = z.spawnY;
		}
		enterZone(c, ch.mapId, ch.zone, ch.x, ch.y);
	}

	// ------------------------------------------------------------------ maps and zones

	Zone zone(int mapId, int zoneNo) {
		Integer k = mapId * 16 + zoneNo;
		Zone z = zones.get(k);
		if (z != null)
			return z;
		z = new Zone();
		z.mapId = mapId;
		z.zone = zoneNo;
		z.map = StubData.loadMap(mapId);
		StubData.MapFile f = z.map;
		int w = f.w;
		z.spawnX = f.colX(3);
		z.spawnY = f.groundY(3);
		int[] mobCols;
		int[] mobTpl;
		if (mapId == 0) { // map 0 (40 x 13): NPCs at columns 6 and 10, monsters 28, 32, 35, warp 38
			z.npcs = new int[][] {{f.colX(6), f.groundY(6), 0}, {f.colX(10), f.groundY(10), 1}};
			mobCols = new int[] {28, 32, 35};
			mobTpl = new int[] {0, 0, 1};
			StubData.MapFile t = StubData.loadMap(1);
			z.warps = new int[][] {{f.colX(w - 2), f.groundY(w - 2), 1, t.colX(3)}}; // to map 1, column 3
		} else {
			z.npcs = new int[0][]; // map 1 (30 x 13): monsters at columns 8 (platform), 14, 20 (platform), 25, warp 1
			mobCols = new int[] {8, 14, 20, 25};
			mobTpl = new int[] {1, 1, 2, 2};
			StubData.MapFile t = StubData.loadMap(0);
			z.warps = new int[][] {{f.colX(1), f.groundY(1), 0, t.colX(t.w - 4)}}; // to map 0, column w-4
		}
		z.mobs = new Mob[mobCols.length];
		for (int i = 0; i < mobCols.length; i++) {
			Mob m = new Mob();
			m.tpl = mobTpl[i];
			m.hp = StubData.mobInt(m.tpl, 1);
			m.x = f.colX(Math.min(mobCols[i], w - 1));
			m.y = f.groundY(Math.min(mobCols[i], w - 1));
			z.mobs[i] = m;
		}
		zones.put(k, z);
		return z;
	}

	private void toZone(Zone z, Client except, Msg m) {
		for (Client o : z.players)
			if (o != except)
				o.send(m);
	}

	private void leaveZone(Client c) {
		Zone z = c.zone;
		if (z == null)
			return;
		z.players.remove(c);
		toZone(z, c, new Msg(-6).i(c.ch.id));
		c.zone = null;
	}

	private Msg mapMsg(Zone z, Char ch) {
		Msg m = new Msg(-24).b(z.mapId).b(z.mapId).b(0).u(StubData.MAP_NAMES[z.mapId]).b(z.zone).s(ch.x).s(ch.y);
		m.b(z.warps.length);
		for (int[] w : z.warps)
			m.s(w[0]).s(w[1]).s(w[2]).s(w[3]);
		m.b(z.mobs.length);
		for (Mob mob : z.mobs)
			m.b(mob.tpl).i(mob.hp).s(mob.x).s(mob.y).b(mob.hp > 0 ? 5 : 0); // Enemy state 5 patrols, 0 is inactive
		m.b(z.npcs.length);
		for (int[] n : z.npcs)
			m.s(n[0]).s(n[1]).b(n[2]);
		m.b(z.drops.size());
		for (Drop d : z.drops)
			m.s(d.id).s(d.tpl).s(d.x).s(d.y);
		return m;
	}

	void enterZone(Client c, int mapId, int zoneNo, int x, int y) {
		Char ch = c.ch;
		if (c.zone != null) {
			leaveZone(c);
			c.send(new Msg(-22));
		}
		Zone z = zone(mapId, zoneNo);
		ch.mapId = mapId;
		ch.zone = zoneNo;
		ch.x = x;
		ch.y = y;
		c.send(mapMsg(z, ch));
		for (Client o : z.players)
			c.send(view(-5, o.ch));
		z.players.add(c);
		c.zone = z;
		toZone(z, c, view(-5, ch));
		c.send(new Msg(46).s(x).s(y));
	}

	private void move(Client c, int x, int y) {
		Char ch = c.ch;
		if (ch == null || c.zone == null || ch.dead)
			return;
		ch.x = x;
		ch.y = y;
		Zone z = c.zone;
		toZone(z, c, new Msg(-7).i(ch.id).s(x).s(y));
		for (int[] w : z.warps)
			if (Math.abs(w[0] - x) <= StubData.TILE && Math.abs(w[1] - y) <= 2 * StubData.TILE) {
				Zone t = zone(w[2], ch.zone);
				int col = Math.max(0, Math.min(t.map.w - 1, w[3] / StubData.TILE));
				enterZone(c, t.mapId, t.zone, w[3], t.map.groundY(col));
				return;
			}
	}

	void pickUp(Client c, int dropId) {
		Zone z = c.zone;
		Drop d = null;
		for (Drop k : z.drops)
			if (k.id == dropId)
				d = k;
		if (d == null)
			return;
		if (Math.abs(d.x - c.ch.x) > 64 || Math.abs(d.y - c.ch.y) > 64) {
			notice(c, "Vật phẩm ở quá xa");
			return;
		}
		if (StubData.type(d.tpl) == 15) {
			z.drops.remove(d);
			c.ch.yen += d.amount;
			c.send(new Msg(-20).s(d.id).s(d.amount));
		} else {
			if (!canAdd(c.ch, d.tpl))
				return;
			z.drops.remove(d);
			c.send(new Msg(-20).s(d.id));
			addToBag(c, d.tpl, 1, false);
		}
		toZone(z, c, new Msg(-19).s(d.id).i(c.ch.id));
	}

	// ------------------------------------------------------------------ fights

	private void attack(Client c, int[] mobIdx) {
		Char ch = c.ch;
		Zone z = c.zone;
		if (ch == null || z == null || ch.dead)
			return;
		int[] sk = StubData.skill(ch.selectedSkill);
		int mpUse = sk == null ? 0 : sk[3];
		if (mpUse > 0) {
			if (ch.mp < mpUse) {
				notice(c, "Không đủ MP");
				return;
			}
			ch.mp -= mpUse;
			c.send(new Msg(-30).b(6).s(ch.mp));
		}
		Msg seen = new Msg(-4).i(ch.id).b(0).b(mobIdx.length);
		for (int k : mobIdx)
			seen.b(k);
		toZone(z, c, seen);
		for (int k : mobIdx) {
			if (k < 0 || k >= z.mobs.length || z.mobs[k].hp <= 0)
				continue;
			Mob mob = z.mobs[k];
			int p = ch.power() + (sk == null ? 0 : 10 * sk[1]);
			int dmg = Math.max(1, p / 2 - p * random.nextInt(11) / 100);
			mob.hp -= dmg;
			mob.hurtAt = System.currentTimeMillis();
			if (mob.hp > 0) {
				toZone(z, null, new Msg(-9).b(k).i(mob.hp).s(dmg));
				continue;
			}
			mob.hp = 0;
			mob.deadAt = System.currentTimeMillis();
			Drop d = new Drop();
			d.id = z.nextDrop++;
			d.tpl = StubData.mobInt(mob.tpl, 5);
			d.amount = StubData.mobInt(mob.tpl, 4);
			d.x = mob.x + (random.nextBoolean() ? 12 : -12);
			d.y = mob.y;
			d.until = System.currentTimeMillis() + 60000;
			z.drops.add(d);
			toZone(z, null, new Msg(-12).b(k).s(dmg).s(d.id).s(d.tpl).s(d.x).s(d.y));
			gainExp(c, StubData.mobInt(mob.tpl, 3));
			int yen = StubData.mobInt(mob.tpl, 4);
			ch.yen += yen;
			c.send(new Msg(-2).i(yen));
		}
	}

	void gainExp(Client c, int n) {
		Char ch = c.ch;
		int before = ch.level();
		ch.exp += n;
		c.send(new Msg(-3).s(n));
		int after = ch.level();
		if (after > before) {
			ch.statPoints += 5 * (after - before);
			ch.skillPoints += after - before;
			ch.hp = ch.maxHp();
			ch.mp = ch.maxMp();
			Msg up = new Msg(-30).b(3).raw(params(ch).bytes()).l(ch.exp).s(ch.skillPoints).s(ch.statPoints);
			for (int k = 0; k < 4; k++)
				up.s(ch.stats[k]);
			c.send(up);
			c.send(new Msg(-30).b(4).i(ch.coins).i(ch.yen).i(ch.gold).s(ch.hp).s(ch.mp));
			c.send(new Msg(-25).u("Chúc mừng " + ch.name + " lên cấp " + after));
			if (c.zone != null)
				toZone(c.zone, c, new Msg(-30).b(9).i(ch.id).s(ch.hp).s(ch.maxHp()).b(after));
		}
	}

	private void tickLoop() {
		while (running) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (this) {
				try {
					tick(System.currentTimeMillis());
				} catch (Exception e) {
					log("ERR tick " + e);
				}
			}
		}
	}

	private void tick(long now) {
		for (Zone z : zones.values()) {
			for (int k = 0; k < z.mobs.length; k++) {
				Mob mob = z.mobs[k];
				if (mob.hp <= 0) {
					if (now - mob.deadAt > 8000) {
						mob.hp = StubData.mobInt(mob.tpl, 1);
						toZone(z, null, new Msg(-13).b(k));
					}
					continue;
				}
				int max = StubData.mobInt(mob.tpl, 1);
				if (mob.hp < max && now - mob.hurtAt > 10000) { // left alone: heals (45)
					mob.hp = max;
					toZone(z, null, new Msg(45).b(k).i(mob.hp));
				}
				if (now < mob.nextHit)
					continue;
				for (Client c : new ArrayList<Client>(z.players)) {
					Char ch = c.ch;
					if (ch.dead || Math.abs(ch.x - mob.x) > 40 || Math.abs(ch.y - mob.y) > 40)
						continue;
					mob.nextHit = now + 2000;
					int dmg = Math.max(1, 6 * StubData.mobInt(mob.tpl, 2) + 6 - ch.defense() / 2);
					ch.hp = Math.max(0, ch.hp - dmg);
					c.send(new Msg(-11).b(k).s(dmg));
					toZone(z, c, new Msg(-10).b(k).i(ch.id).s(ch.hp));
					if (ch.hp == 0) {
						ch.dead = true;
						c.send(new Msg(-30).b(18));
						toZone(z, c, new Msg(-30).b(14).i(ch.id).s(0));
					}
					break;
				}
			}
			for (Drop d : new ArrayList<Drop>(z.drops))
				if (now > d.until) {
					z.drops.remove(d);
					toZone(z, null, new Msg(-21).s(d.id));
				}
			for (Client c : z.players)
				if (c.ch.buffEnd != 0 && now > c.ch.buffEnd)
					endBuff(c);
		}
	}

	private void revive(Client c, boolean village) {
		Char ch = c.ch;
		if (ch == null || !ch.dead)
			return;
		ch.dead = false;
		ch.hp = ch.maxHp();
		ch.mp = ch.maxMp();
		if (village && ch.mapId != 0) {
			Zone t = zone(0, 0);
			c.send(new Msg(-30).b(19));
			enterZone(c, 0, 0, t.spawnX, t.spawnY);
		} else {
			if (village) {
				ch.x = c.zone.spawnX;
				ch.y = c.zone.spawnY;
			} else if (ch.yen >= 10) {
				ch.yen -= 10;
			}
			c.send(new Msg(-30).b(19));
			c.send(new Msg(-17).s(ch.x).s(ch.y));
			toZone(c.zone, c, new Msg(-30).b(15).i(ch.id).s(ch.hp).s(ch.maxHp()).s(ch.x).s(ch.y));
		}
		c.send(new Msg(-30).b(4).i(ch.coins).i(ch.yen).i(ch.gold).s(ch.hp).s(ch.mp));
	}

	// ------------------------------------------------------------------ points and skills

	private void addStat(Client c, int stat, int n) {
		Char ch = c.ch;
		if (ch == null || stat < 0 || stat > 3 || n <= 0 || n > ch.statPoints) {
			if (ch != null)
				notice(c, "Không đủ điểm tiềm năng");
			return;
		}
		for (int k = 0; k < n; k++) {
			ch.stats[stat]++;
			ch.statPoints--;
			c.send(new Msg(4).b(stat).raw(params(ch).bytes()).s(ch.power()).s(ch.defense()));
		}
		Msg m = new Msg(-30).b(16).raw(params(ch).bytes()).s(ch.statPoints);
		for (int k = 0; k < 4; k++)
			m.s(ch.stats[k]);
		c.send(m);
		c.send(secondaryStats(ch));
	}

	private void addSkill(Client c, int id, int n) {
		Char ch = c.ch;
		if (ch == null)
			return;
		int g = StubData.groupOf(id);
		if (g < 0 || g >= StubData.SKILL_GROUPS.length || n <= 0 || n > ch.skillPoints) {
			notice(c, "Không đủ điểm kỹ năng");
			return;
		}
		int[] ids = StubData.skillIds(g);
		for (int k = 0; k < n; k++) {
			int have = -1;
			for (int j = 0; j < ids.length; j++)
				if (ch.skills.contains(ids[j]))
					have = j;
			if (have + 1 >= ids.length) {
				notice(c, "Kỹ năng đã đạt tối đa");
				break;
			}
			int next = ids[have + 1];
			if (StubData.skill(next)[2] > ch.level()) {
				notice(c, "Chưa đủ cấp để học kỹ năng này");
				break;
			}
			if (have >= 0)
				ch.skills.remove(Integer.valueOf(ids[have]));
			ch.skills.add(next);
			ch.skillPoints--;
		}
		Msg m = new Msg(-30).b(2).raw(params(ch).bytes()).s(ch.skillPoints).b(ch.skills.size());
		for (int s : ch.skills)
			m.s(s);
		c.send(m);
	}

	private void selectSkill(Client c, int id) {
		if (c.ch == null)
			return;
		if (id == 0 || !c.ch.skills.contains(id))
			id = c.ch.skills.get(0);
		c.ch.selectedSkill = id;
		c.send(new Msg(34).s(id));
	}

	// ------------------------------------------------------------------ bag, box, shops

	private static int freeSlot(Item[] a) {
		for (int k = 0; k < a.length; k++)
			if (a[k] == null)
				return k;
		return -1;
	}

	private static int stackSlot(Item[] a, int tpl, boolean bound) {
		if (!StubData.stackable(tpl))
			return -1;
		for (int k = 0; k < a.length; k++)
			if (a[k] != null && a[k].tpl == tpl && a[k].bound == bound && !a[k].locked)
				return k;
		return -1;
	}

	private static boolean canAdd(Char ch, int tpl) {
		return stackSlot(ch.bag, tpl, false) >= 0 || freeSlot(ch.bag) >= 0;
	}

	/** Adds to the bag and tells the client: 2 (stack) or 1 (new slot). False when full. */
	boolean addToBag(Client c, int tpl, int qty, boolean bound) {
		Char ch = c.ch;
		int k = stackSlot(ch.bag, tpl, bound);
		if (k >= 0) {
			ch.bag[k].rank += qty;
			c.send(new Msg(2).b(k).s(qty));
			return true;
		}
		k = freeSlot(ch.bag);
		if (k < 0) {
			notice(c, "Hành trang đã đầy");
			return false;
		}
		Item it = new Item(tpl, StubData.stackable(tpl) ? qty : 1, bound);
		ch.bag[k] = it;
		Msg m = new Msg(1).b(k);
		item(m, it);
		c.send(m);
		return true;
	}

	private Msg shopList(int shopType) {
		int[] s = StubData.shop(shopType);
		Msg m = new Msg(shopType == 14 || shopType == 15 ? 27 : 26).b(shopType).b(s.length - 1);
		for (int k = 1; k < s.length; k++)
			m.b(k - 1).s(s[k]);
		return m;
	}

	/** Sends a list again and opens its panel (23). */
	private void openShop(Client c, int shopType) {
		c.send(shopList(shopType));
		c.send(new Msg(23).b(shopType));
	}

	private void buy(Client c, int shopType, int idx, int qty) {
		Char ch = c.ch;
		int[] s = StubData.shop(shopType);
		if (ch == null || s == null || idx < 0 || idx + 1 >= s.length || qty <= 0)
			return;
		int tpl = s[idx + 1];
		if (!StubData.stackable(tpl))
			qty = 1;
		int cost = StubData.price(tpl) * qty;
		boolean yen = shopType == 7 || shopType == 9, gold = shopType == 14 || shopType == 15;
		if (!yen && !gold && shopType != 2 && shopType != 6 && shopType != 8 && shopType < 16)
			return;
		int have = yen ? ch.yen : gold ? ch.gold : ch.coins;
		if (gold)
			cost = Math.max(1, cost / 20);
		if (have < cost) {
			notice(c, "Không đủ tiền");
			return;
		}
		if (!canAdd(ch, tpl)) {
			notice(c, "Hành trang đã đầy");
			return;
		}
		if (yen)
			ch.yen -= cost;
		else if (gold)
			ch.gold -= cost;
		else
			ch.coins -= cost;
		c.send(new Msg(6).b(shopType).i(yen ? ch.yen : gold ? ch.gold : ch.coins));
		if (shopType == 15) // 6 does not set gold for list 15
			c.send(new Msg(-30).b(4).i(ch.coins).i(ch.yen).i(ch.gold).s(ch.hp).s(ch.mp));
		addToBag(c, tpl, qty, yen);
	}

	private void sell(Client c, int slot, int qty) {
		Char ch = c.ch;
		if (ch == null || slot < 0 || slot >= ch.bag.length || ch.bag[slot] == null || qty <= 0)
			return;
		Item it = ch.bag[slot];
		if (it.locked || StubData.type(it.tpl) == 25) {
			notice(c, "Không thể bán vật phẩm này");
			return;
		}
		qty = Math.min(qty, it.rank);
		int gain = StubData.price(it.tpl) / 2 * qty;
		if (it.bound)
			ch.yen += gain;
		else
			ch.coins += gain;
		it.rank -= qty;
		if (it.rank <= 0)
			ch.bag[slot] = null;
		c.send(new Msg(7).b(slot).i(it.bound ? ch.yen : ch.coins).s(qty));
	}

	private void boxToBag(Client c, int slot) {
		Char ch = c.ch;
		if (ch == null || slot < 0 || slot >= ch.box.length || ch.box[slot] == null)
			return;
		Item it = ch.box[slot];
		int to = stackSlot(ch.bag, it.tpl, it.bound);
		if (to < 0)
			to = freeSlot(ch.bag);
		if (to < 0) {
			notice(c, "Hành trang đã đầy");
			return;
		}
		ch.box[slot] = null;
		if (ch.bag[to] == null)
			ch.bag[to] = it;
		else
			ch.bag[to].rank += it.rank;
		c.send(new Msg(10).b(slot).b(to));
	}

	/** Bag to box (reply 9); no request for it in GameService yet. */
	void bagToBox(Client c, int slot) {
		Char ch = c.ch;
		if (ch == null || slot < 0 || slot >= ch.bag.length || ch.bag[slot] == null)
			return;
		Item it = ch.bag[slot];
		int to = stackSlot(ch.box, it.tpl, it.bound);
		if (to < 0)
			to = freeSlot(ch.box);
		if (to < 0) {
			notice(c, "Rương đã đầy");
			return;
		}
		ch.bag[slot] = null;
		if (ch.box[to] == null)
			ch.box[to] = it;
		else
			ch.box[to].rank += it.rank;
		c.send(new Msg(9).b(slot).b(to));
	}

	/**
	 * Equips a bag item. No message of handleMessage puts an item on the body but -30/0, which also
	 * empties the lists of players and drops, so the player gets -30/0, then -24, the -5 of the
	 * others and 46 again. Others see the new look (-30/10..13).
	 */
	void equip(Client c, int slot) {
		Char ch = c.ch;
		if (ch == null || c.zone == null || slot < 0 || slot >= ch.bag.length || ch.bag[slot] == null || !StubData.wearable(ch.bag[slot].tpl))
			return;
		Item it = ch.bag[slot];
		int t = StubData.type(it.tpl);
		if (((Integer) StubData.ITEMS[it.tpl][4]).intValue() > ch.level()) {
			notice(c, "Chưa đủ cấp để mặc");
			return;
		}
		it.bound = true;
		ch.bag[slot] = ch.equip[t];
		ch.equip[t] = it;
		c.send(playerInfo(ch));
		c.send(mapMsg(c.zone, ch));
		for (Client o : c.zone.players)
			if (o != c)
				c.send(view(-5, o.ch));
		c.send(new Msg(46).s(ch.x).s(ch.y));
		lookChanged(c, t);
	}

	/** Unequips to a free bag slot (reply 8). */
	void unequip(Client c, int t) {
		Char ch = c.ch;
		if (ch == null || t < 0 || t >= ch.equip.length || ch.equip[t] == null)
			return;
		int to = freeSlot(ch.bag);
		if (to < 0) {
			notice(c, "Hành trang đã đầy");
			return;
		}
		ch.bag[to] = ch.equip[t];
		ch.equip[t] = null;
		c.send(withParams(8, ch).s(2 + ch.stats[2] / 5).s(1 + ch.stats[3] / 5).b(t).b(to));
		lookChanged(c, t);
	}

	private void lookChanged(Client c, int t) {
		Char ch = c.ch;
		if (c.zone == null)
			return;
		int sub = t == 1 ? 10 : t == 2 ? 11 : t == 6 ? 12 : 13;
		Msg m = new Msg(-30).b(sub).i(ch.id).s(ch.hp).s(ch.maxHp()).s(ch.power()).s(ch.defense());
		if (sub == 10)
			m.s(ch.part(1, ch.hair));
		else if (sub == 11)
			m.s(ch.part(2, -1));
		else if (sub == 12)
			m.s(ch.part(6, -1));
		toZone(c.zone, c, m);
	}

	/** Throws a bag item on the ground (reply -18, others -14); no request in GameService yet. */
	void dropItem(Client c, int slot) {
		Char ch = c.ch;
		if (ch == null || c.zone == null || slot < 0 || slot >= ch.bag.length || ch.bag[slot] == null)
			return;
		Item it = ch.bag[slot];
		ch.bag[slot] = null;
		Drop d = new Drop();
		d.id = c.zone.nextDrop++;
		d.tpl = it.tpl;
		d.x = ch.x + 16;
		d.y = ch.y;
		d.until = System.currentTimeMillis() + 60000;
		c.zone.drops.add(d);
		c.send(new Msg(-18).b(slot).s(d.id).s(d.x).s(d.y));
		toZone(c.zone, c, new Msg(-14).i(ch.id).s(d.id).s(d.tpl).s(d.x).s(d.y));
	}

	private void use(Client c, int slot) {
		Char ch = c.ch;
		if (ch == null || slot < 0 || slot >= ch.bag.length || ch.bag[slot] == null)
			return;
		Item it = ch.bag[slot];
		int t = StubData.type(it.tpl);
		if (StubData.wearable(it.tpl)) {
			equip(c, slot);
			return;
		}
		if (t == 19) {
			if (ch.skills.contains(13)) {
				notice(c, "Đã học kỹ năng này");
				return;
			}
			ch.bag[slot] = null;
			ch.skills.add(13);
			c.send(new Msg(-30).b(23).b(slot).s(13));
			return;
		}
		if (t != 16 && t != 17 && t != 18) {
			notice(c, "Không thể dùng vật phẩm này");
			return;
		}
		if (ch.dead)
			return;
		if (--it.rank <= 0)
			ch.bag[slot] = null;
		c.send(new Msg(11).b(slot));
		if (t == 16) {
			ch.hp = Math.min(ch.maxHp(), ch.hp + 100);
			c.send(new Msg(-30).b(5).s(ch.hp));
			if (c.zone != null)
				toZone(c.zone, c, new Msg(-30).b(8).i(ch.id).s(ch.hp).s(ch.maxHp()));
		} else if (t == 17) {
			ch.mp = Math.min(ch.maxMp(), ch.mp + 50);
			c.send(new Msg(-30).b(6).s(ch.mp));
		} else {
			startBuff(c);
		}
	}

	private void startBuff(Client c) {
		Char ch = c.ch;
		long now = System.currentTimeMillis();
		boolean on = ch.buffEnd != 0;
		ch.buffEnd = now + 20000;
		int start = (int) (now / 1000), dur = 20;
		c.send(new Msg(-30).b(on ? 25 : 24).b(0).i(start).i(dur).s(5));
		if (c.zone != null && !on)
			toZone(c.zone, c, new Msg(-30).b(27).i(ch.id).b(0).i(start).i(dur).s(5));
	}

	private void endBuff(Client c) {
		Char ch = c.ch;
		ch.buffEnd = 0;
		ch.hp = Math.min(ch.maxHp(), ch.hp + 50);
		ch.mp = Math.min(ch.maxMp(), ch.mp + 20);
		c.send(new Msg(-30).b(26).b(0).s(ch.hp).s(ch.mp));
		if (c.zone != null)
			for (Client o : c.zone.players)
				if (o != c)
					o.send(new Msg(-30).b(29).i(ch.id).b(0).s(ch.hp).s(ch.mp));
	}

	private void coinsToBox(Client c, int n) {
		Char ch = c.ch;
		if (ch == null || n <= 0 || n > ch.coins) {
			notice(c, "Số tiền không hợp lệ");
			return;
		}
		ch.coins -= n;
		ch.stored += n;
		c.send(new Msg(-30).b(20).i(n));
	}

	private void coinsFromBox(Client c, int n) {
		Char ch = c.ch;
		if (ch == null || n <= 0 || n > ch.stored) {
			notice(c, "Số tiền không hợp lệ");
			return;
		}
		ch.stored -= n;
		ch.coins += n;
		c.send(new Msg(-30).b(21).i(n));
	}

	/** Same order as the client's sortBag: merge stackable unlocked items, then compact. */
	private static void sortBag(Char ch) {
		Item[] b = ch.bag;
		for (int i = 0; i < b.length; i++)
			for (int j = i + 1; j < b.length; j++)
				if (b[i] != null && b[j] != null && b[i].tpl == b[j].tpl && b[i].bound == b[j].bound
						&& StubData.stackable(b[i].tpl) && !b[i].locked && !b[j].locked) {
					b[i].rank += b[j].rank;
					b[j] = null;
				}
		int n = 0;
		for (int i = 0; i < b.length; i++)
			if (b[i] != null) {
				Item it = b[i];
				b[i] = null;
				b[n++] = it;
			}
	}

	private Item listItem(Char ch, int list, int idx) {
		Item[] a = list == 3 ? ch.bag : list == 4 ? ch.box : list == 5 ? ch.equip : null;
		if (a != null)
			return idx >= 0 && idx < a.length ? a[idx] : null;
		int[] s = StubData.shop(list);
		return s != null && idx >= 0 && idx + 1 < s.length ? new Item(s[idx + 1], 1, list == 7 || list == 9) : null;
	}

	private void itemInfo(Client c, int list, int idx) {
		if (c.ch == null)
			return;
		Item it = listItem(c.ch, list, idx);
		if (it == null)
			return;
		int price = list >= 3 && list <= 5 ? StubData.price(it.tpl) / 2 : StubData.price(it.tpl);
		Msg m = new Msg(35).b(list).b(idx).l(0).i(price);
		if (StubData.wearable(it.tpl)) {
			m.b(it.quality);
			int t = StubData.type(it.tpl);
			m.b(t == 0 ? 0 : 1).s(t == 0 ? 10 + 2 * it.up : 3 + it.up);
			if (it.up > 0)
				m.b(2).s(10 * it.up);
		}
		c.send(m);
	}

	// ------------------------------------------------------------------ upgrade, split, combine

	private static int slotCap(int level) {
		return level < 20 ? 4 : level < 40 ? 8 : level < 60 ? 12 : level < 70 ? 14 : 16;
	}

	private void upgrade(Client c, int slot, int[] stones) {
		Char ch = c.ch;
		if (ch == null || slot < 0 || slot >= ch.bag.length || ch.bag[slot] == null || !StubData.wearable(ch.bag[slot].tpl))
			return;
		Item it = ch.bag[slot];
		int cost = (it.up + 1) * 100;
		if (ch.coins < cost || it.up >= slotCap(((Integer) StubData.ITEMS[it.tpl][4]).intValue())) {
			notice(c, ch.coins < cost ? "Không đủ xu" : "Đã đạt cấp tối đa");
			return;
		}
		int points = 0;
		for (int s : stones)
			if (s >= 0 && s < ch.bag.length && ch.bag[s] != null && StubData.type(ch.bag[s].tpl) == 26) {
				points += new int[] {1, 5, 10}[ch.bag[s].tpl] * ch.bag[s].rank;
				ch.bag[s] = null; // the whole stack: the client empties its stone slots on 14
			}
		ch.coins -= cost;
		it.bound = true;
		boolean ok = points >= it.up + 1;
		if (ok)
			it.up++;
		c.send(new Msg(14).b(ok ? 1 : 0).i(ch.coins).i(ch.yen));
	}

	private void split(Client c, int slot) {
		Char ch = c.ch;
		if (ch == null || slot < 0 || slot >= ch.bag.length || ch.bag[slot] == null || ch.bag[slot].up == 0) {
			if (ch != null)
				notice(c, "Vật phẩm chưa được cường hoá");
			return;
		}
		Item it = ch.bag[slot];
		int points = 0;
		for (int k = 0; k < it.up; k++)
			points += (k + 1) * 10;
		points /= 2;
		int[] w = {1, 5, 10};
		List<int[]> out = new ArrayList<int[]>();
		for (int t = 2; t >= 0; t--)
			while (points >= w[t]) {
				int k = freeSlot(ch.bag);
				if (k < 0 || k == slot)
					break;
				ch.bag[k] = new Item(t, 1, it.bound);
				out.add(new int[] {k, t});
				points -= w[t];
			}
		it.up = 0;
		Msg m = new Msg(15).b(out.size());
		for (int[] o : out)
			m.b(o[0]).s(o[1]);
		c.send(m);
	}

	/** Three stones of one kind make one of the next kind (reply 12); anything else: -26. */
	private void combine(Client c, int[] slots) {
		Char ch = c.ch;
		if (ch == null)
			return;
		int tpl = -1, n = 0;
		for (int s : slots)
			if (s >= 0 && s < ch.bag.length && ch.bag[s] != null) {
				if (tpl < 0)
					tpl = ch.bag[s].tpl;
				if (ch.bag[s].tpl == tpl)
					n += ch.bag[s].rank;
			}
		if (tpl < 0 || StubData.type(tpl) != 26 || tpl == StubData.T_STONE3 || n < 3 || ch.gold < 1) {
			notice(c, "Cần 3 viên đá cùng loại và 1 lượng");
			return;
		}
		for (int s : slots) // whole stacks, as the client holds them in its gem slots
			if (s >= 0 && s < ch.bag.length && ch.bag[s] != null && ch.bag[s].tpl == tpl)
				ch.bag[s] = null;
		int k = freeSlot(ch.bag);
		if (k < 0) {
			notice(c, "Hành trang đã đầy");
			return;
		}
		ch.gold -= 1;
		ch.bag[k] = new Item(tpl + 1, 1, false);
		c.send(new Msg(12).b(1).b(k).s(tpl + 1).z(false).z(false).i(ch.gold));
	}

	// ------------------------------------------------------------------ NPCs and quests

	private static final String[] QUEST = {"Chào con, làng đang cần giúp đỡ.", "Hãy mang thư này cho ông Sáu.",
		"Ông Sáu ở ngay gần đây thôi.", "Cảm ơn con, đây là phần thưởng."};

	/** Server entries of an NPC's menu (33), before its own rows. */
	private static final String[][] NPC_ENTRIES = {{"Hỏi chuyện"}, {}};

	/**
	 * Request 32 (npc, idx, sub). (-1, -1): talk, the menu 33 (server entries, then the NPC's rows).
	 * sub 0: idx is the menu line (entries first). sub >= 1: row idx, submenu entry sub. sub -1 and
	 * idx >= 0: the answer to the options of 32.
	 */
	private void npc(Client c, int npc, int idx, int sub) {
		Char ch = c.ch;
		if (ch == null || npc < 0 || npc >= StubData.NPCS.length)
			return;
		String[] entries = NPC_ENTRIES[npc];
		if (sub == -1 && idx == -1) {
			Msg m = new Msg(33);
			for (String e : entries)
				m.u(e);
			c.send(m);
			if (npc == 1)
				c.send(new Msg(31).s(npc).u("Chào " + ch.name + "!"));
			return;
		}
		if (sub == -1) {
			if (idx == 0)
				c.send(new Msg(31).s(npc).u("Chúc " + ch.name + " một ngày vui vẻ!"));
			else if (idx == 1)
				c.send(new Msg(47).u("Hướng dẫn").u("Đánh quái để lên cấp, gặp Ông Sáu để cất đồ và đổi khu."));
			return;
		}
		int row = idx;
		if (sub == 0) {
			if (idx < entries.length) { // the only server entry: "Hỏi chuyện"
				c.send(new Msg(32).s(npc).u("Con cần gì?").b(3).u("Hỏi thăm").u("Hướng dẫn").u("Tạm biệt"));
				return;
			}
			row = idx - entries.length;
		}
		if (npc == 0) {
			if (row == 0) // submenu entries: 1 Dược phẩm, 2 Binh khí, 3 Áo
				openShop(c, sub == 2 ? 6 : sub == 3 ? 21 : 8);
			else if (row == 1)
				quest(c);
		} else {
			if (row == 0) {
				c.send(boxInfo(ch));
				c.send(new Msg(23).b(4));
			} else if (row == 1)
				openShop(c, 14);
			else if (row == 2)
				c.send(new Msg(48).u("Tải game").u("Có bản mới, tải về không?").u("Tải").u("Để sau"));
			else if (row == 3)
				c.send(new Msg(49).u("Tin nhắn").u("Gửi tin nhắn để nhận 10 lượng").s(8100).u("NAP " + ch.name).u("Gửi"));
			else if (row == 4)
				c.send(zoneList(ch));
		}
	}

	private void quest(Client c) {
		Char ch = c.ch;
		if (ch.questStep < 0) {
			ch.questStep = 0;
			Msg m = new Msg(40).s(120).b(0).u("").u("Bà Lan").b(QUEST.length);
			for (String line : QUEST)
				m.u(line);
			m.b(0);
			for (int k = 0; k < QUEST.length; k++)
				m.b(k % 2);
			c.send(m);
			c.send(new Msg(43).b(1));
			return;
		}
		ch.questStep++;
		if (ch.questStep == 1)
			addToBag(c, StubData.T_LETTER, 1, true);
		if (ch.questStep < QUEST.length) {
			c.send(new Msg(41));
			return;
		}
		for (int k = 0; k < ch.bag.length; k++)
			if (ch.bag[k] != null && StubData.type(ch.bag[k].tpl) == 25)
				ch.bag[k] = null;
		ch.quest++;
		ch.questStep = -1;
		c.send(new Msg(42));
		gainExp(c, 150);
		ch.yen += 50;
		c.send(new Msg(-2).i(50));
	}

	// ------------------------------------------------------------------ chat and trade

	private void chat(Client c, String text) {
		Char ch = c.ch;
		if (ch == null || c.zone == null)
			return;
		String[] w = text.trim().split(" +", 2);
		String arg = w.length > 1 ? w[1] : "";
		if (w[0].equals("/tb")) {
			for (Client o : clients)
				if (o.ch != null)
					o.send(new Msg(-25).u(ch.name + ": " + arg));
		} else if (w[0].equals("/popup")) {
			c.send(new Msg(47).u("Thông báo").u(arg.length() > 0 ? arg : "Máy chủ thử nghiệm"));
		} else if (w[0].equals("/tai")) {
			c.send(new Msg(48).u("Tải game").u("Có bản mới, tải về không?").u("Tải").u("Để sau"));
		} else if (w[0].equals("/sms")) {
			c.send(new Msg(49).u("Tin nhắn").u("Gửi tin nhắn để nhận 10 lượng").s(8100).u("NAP " + ch.name).u("Gửi"));
		} else if (w[0].equals("/buff")) {
			startBuff(c);
		} else if (w[0].equals("/yen")) {
			int n = parse(arg, 100);
			ch.yen += n;
			c.send(new Msg(-2).i(n));
		} else if (w[0].equals("/exp")) {
			gainExp(c, Math.min(parse(arg, 100), 30000));
		} else if (w[0].equals("/chiso")) {
			c.send(secondaryStats(ch));
		} else if (w[0].equals("/vut")) {
			dropItem(c, parse(arg, -1));
		} else if (w[0].equals("/huy")) {
			int k = parse(arg, -1);
			if (k >= 0 && k < ch.bag.length && ch.bag[k] != null) {
				ch.bag[k] = null;
				c.send(new Msg(3).b(k));
			}
		} else if (w[0].equals("/cat")) {
			bagToBox(c, parse(arg, -1));
		} else if (w[0].equals("/mac")) {
			equip(c, parse(arg, -1));
		} else if (w[0].equals("/thao")) {
			unequip(c, parse(arg, -1));
		} else if (w[0].equals("/khu")) {
			c.send(zoneList(ch));
		} else if (w[0].equals("/tab")) {
			c.send(new Msg(23).b(parse(arg, 0)));
		} else if (w[0].equals("/dung")) {
			c.send(new Msg(-16));
		} else if (w[0].equals("/ve")) {
			ch.x = c.zone.spawnX;
			ch.y = c.zone.spawnY;
			c.send(new Msg(-17).s(ch.x).s(ch.y));
			toZone(c.zone, c, new Msg(-8).i(ch.id).s(ch.x).s(ch.y));
		} else if (w[0].equals("/tay")) {
			resetPoints(c);
		} else if (w[0].equals("/hoi")) {
			ch.hp = ch.maxHp();
			ch.mp = ch.maxMp();
			c.send(new Msg(-30).b(4).i(ch.coins).i(ch.yen).i(ch.gold).s(ch.hp).s(ch.mp));
		} else {
			toZone(c.zone, null, new Msg(44).i(ch.id).u(text));
		}
	}

	/** Gives back every stat and skill point (-30/1, then -30/2 with the base skill; others -30/7). */
	private void resetPoints(Client c) {
		Char ch = c.ch;
		int spent = 0;
		for (int k = 0; k < 4; k++) {
			spent += ch.stats[k] - 5;
			ch.stats[k] = 5;
		}
		ch.statPoints += spent;
		ch.skillPoints = ch.level() - 1;
		ch.skills.clear();
		ch.skills.add(10);
		ch.selectedSkill = 10;
		ch.hp = Math.min(ch.hp, ch.maxHp());
		ch.mp = Math.min(ch.mp, ch.maxMp());
		Msg m = new Msg(-30).b(1).raw(params(ch).bytes());
		for (int k = 0; k < 4; k++)
			m.s(ch.stats[k]);
		c.send(m.b(ch.cls).s(ch.skillPoints).s(ch.statPoints));
		c.send(new Msg(-30).b(2).raw(params(ch).bytes()).s(ch.skillPoints).b(1).s(10));
		if (c.zone != null)
			toZone(c.zone, c, view(-30, ch));
	}

	/** 29: the map's index, then the players of zones 0..4. */
	private Msg zoneList(Char ch) {
		Msg m = new Msg(29).b(ch.mapId).b(5);
		for (int k = 0; k < 5; k++) {
			Zone z = zones.get(ch.mapId * 16 + k);
			m.b(z == null ? 0 : z.players.size());
		}
		return m;
	}

	private static int parse(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	private Client byChar(int id) {
		for (Client o : clients)
			if (o.ch != null && o.ch.id == id)
				return o;
		return null;
	}

	private void inviteTrade(Client c, int id) {
		Client o = byChar(id);
		if (c.ch == null || o == null || o == c || o.zone != c.zone) {
			notice(c, "Người chơi không ở gần");
			return;
		}
		if (o.tradeWith != null) {
			notice(c, "Người chơi đang giao dịch");
			return;
		}
		o.tradeInvite = c.ch.id;
		o.send(new Msg(36).i(c.ch.id));
	}

	private void acceptTrade(Client c, int id) {
		Client o = byChar(id);
		if (o == null || c.tradeInvite != id || o.tradeWith != null) {
			notice(c, "Lời mời không còn");
			return;
		}
		c.tradeInvite = -1;
		c.tradeWith = o;
		o.tradeWith = c;
		c.tradeStep = o.tradeStep = 0;
		o.send(new Msg(-25).u(c.ch.name + " đồng ý giao dịch"));
		c.send(new Msg(-25).u("Giao dịch với " + o.ch.name));
		o.send(new Msg(23).b(30));
		c.send(new Msg(23).b(30));
	}

	/** First 12 of a side is its offer (the other side gets 38), the second its confirmation. */
	private void tradeItems(Client c, int[] slots) {
		Client o = c.tradeWith;
		if (o == null) {
			notice(c, "Chưa có giao dịch");
			return;
		}
		if (c.tradeStep == 0) {
			List<Integer> ok = new ArrayList<Integer>();
			for (int s : slots)
				if (s >= 0 && s < c.ch.bag.length && c.ch.bag[s] != null && !c.ch.bag[s].bound)
					ok.add(s);
			c.tradeSlots = new int[ok.size()];
			Msg m = new Msg(38).b(ok.size());
			for (int k = 0; k < ok.size(); k++) {
				c.tradeSlots[k] = ok.get(k);
				Item it = c.ch.bag[ok.get(k)];
				m.s(it.tpl);
				if (StubData.wearable(it.tpl))
					m.b(it.up);
				m.z(it.locked).s(it.rank);
			}
			c.tradeStep = 1;
			o.send(m);
			return;
		}
		c.tradeStep = 2;
		if (o.tradeStep < 2) {
			o.send(new Msg(-25).u(c.ch.name + " đã xác nhận"));
			return;
		}
		List<Item> fromC = take(c), fromO = take(o);
		c.send(new Msg(-25).u("Giao dịch thành công"));
		o.send(new Msg(-25).u("Giao dịch thành công"));
		// 30 first: the client closes the panel and puts the offered items back, then 3 takes
		// the given ones off and 1 adds the received ones
		c.send(new Msg(30));
		o.send(new Msg(30));
		for (int s : c.tradeSlots)
			c.send(new Msg(3).b(s));
		for (int s : o.tradeSlots)
			o.send(new Msg(3).b(s));
		for (Item it : fromC)
			giveAll(o, it);
		for (Item it : fromO)
			giveAll(c, it);
		c.tradeWith = o.tradeWith = null;
		c.tradeStep = o.tradeStep = 0;
	}

	private static List<Item> take(Client c) {
		List<Item> out = new ArrayList<Item>();
		for (int s : c.tradeSlots)
			if (c.ch.bag[s] != null) {
				out.add(c.ch.bag[s]);
				c.ch.bag[s] = null;
			}
		return out;
	}

	private void giveAll(Client c, Item it) {
		int k = freeSlot(c.ch.bag);
		if (k < 0)
			return;
		c.ch.bag[k] = it;
		Msg m = new Msg(1).b(k);
		item(m, it);
		c.send(m);
	}

	private void endTrade(Client c, boolean tell) {
		c.tradeInvite = -1;
		Client o = c.tradeWith;
		if (o == null)
			return;
		c.tradeWith = o.tradeWith = null;
		c.tradeStep = o.tradeStep = 0;
		if (tell) {
			o.send(new Msg(-26).u("Giao dịch đã huỷ"));
			o.send(new Msg(30));
		}
	}
}
