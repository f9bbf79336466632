import java.io.DataOutputStream;

/**
 * The request sender: one method per request, each builds a ByteMessage, writes its payload and
 * queues it on the NetworkClient.
 *
 * Requests (type, method, payload; b=byte, s=short, i=int, u=UTF, z=boolean, [..]n = n times).
 * An item is sent as its index (ItemInfo.index) in the bag, box or shop list, -1 for an empty slot.
 * NPC option (32): sub -1 = idx is the line of the NPC's list menu; sub 0 = idx is the line of the
 * menu after message 33 (the server's lines first, then the NPC's rows); sub n >= 1 = entry n of
 * the NPC's row idx.
 * | type | method                                   | payload                                  |
 * |  -29 | login(account, password)                 | u account, u password                    |
 * |  -23 | register(account, password)              | u account, u password                    |
 * |  -28 | clientReady()                            | b 1                                      |
 * |  -28 | requestDataUpdate()                      | b 5                                      |
 * |  -28 | requestMapUpdate()                       | b 6                                      |
 * |  -28 | requestSkillUpdate()                     | b 7                                      |
 * |  -28 | requestItemUpdate()                      | b 8                                      |
 * |  -28 | requestEnemyImages(tpl)                  | b 11, b monster template                 |
 * |  -15 | selectCharacter(name)                    | u name                                   |
 * |   -1 | createCharacter(name, gender, hair)      | u name, b gender, b hair part id         |
 * |  -20 | pickItem(dropId)                         | s drop id                                |
 * |   -7 | sendPosition()                           | s x, s y (the player's posX, posY)       |
 * |   -4 | sendAttack(seeds)                        | b n, [b monster index]n                  |
 * |    4 | addStatPoints(stat, n)                   | b stat (0..3), s n                       |
 * |    5 | addSkillPoints(skillId, n)               | s skill group id (index in class), s n   |
 * |    6 | buyItem(shopType, idx, qty)              | b shop type, b idx, s qty                |
 * |    7 | sellItem(bagIdx, qty)                    | b bag slot, s qty                        |
 * |   10 | takeFromBox(boxIdx)                      | b box slot (box item into the bag)       |
 * |   11 | useItem(bagIdx)                          | b bag slot                               |
 * |   12 | sendItems(items)                         | b n, [b bag slot]n                       |
 * |   13 | splitItem(item)                          | b bag slot                               |
 * |   14 | upgradeItem(item, items)                 | b bag slot, b n, [b bag slot]n           |
 * |   15 | refineGems(items)                        | b n, [b bag slot]n                       |
 * |   16 | sendSafeZone()                           | (empty)                                  |
 * |   17 | reviveInVillage() (death menu "Về làng") | (empty)                                  |
 * |   18 | reviveInPlace()  (death menu "Hồi sinh tại chỗ") | (empty)                             |
 * |   19 | reconnect()                              | (empty)                                  |
 * |   20 | withdrawCoins(amount)                    | i amount (box coins into the purse)      |
 * |   21 | depositCoins(amount)                     | i amount (purse coins into the box)      |
 * |   22 | sortItems()                              | (empty)                                  |
 * |   25 | requestZoneChange(zone, idx)             | b zone, b idx                            |
 * |   32 | sendNpcOption(npc, idx, sub)             | s npc type id, b idx, b sub              |
 * |   34 | selectSkill(skillId)                     | s skill id                               |
 * |   35 | requestItemInfo(listType, idx)           | b list type, b idx                       |
 * |   36 | inviteTrade(charId)                      | i char id                                |
 * |   37 | AcceptInviteAction (accept the trade)    | i char id of the inviter                 |
 * |   39 | declineTrade()                           | (empty)                                  |
 * |   44 | chat(text)                               | u text                                   |
 */
public final class GameService {
	private static GameService instance;
	public NetworkClient client = NetworkClient.getInstance();

	public static GameService getInstance() {
		if (instance == null) {
			instance = new GameService();
		}
		return instance;
	}

	/** Queues the message on the client, then closes it. */
	private void queue(ByteMessage m) {
		client.send(m);
		m.close();
	}

	private static DataOutputStream out(ByteMessage m) {
		return m.getDataOutput();
	}

	private static byte idx(ItemInfo item) {
		return (byte) (item == null ? -1 : item.index);
	}

	private void twoStrings(int type, String a, String b) {
		ByteMessage m = new ByteMessage((byte) type);
		try {
			out(m).writeUTF(a);
			out(m).writeUTF(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	private void empty(int type) {
		queue(new ByteMessage((byte) type));
	}

	private void oneByte(int type, int v) {
		ByteMessage m = new ByteMessage((byte) type);
		try {
			out(m).writeByte(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	private void oneInt(int type, int v) {
		ByteMessage m = new ByteMessage((byte) type);
		try {
			out(m).writeInt(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	private void items(int type, boolean withFirst, ItemInfo first, ItemInfo[] list) {
		ByteMessage m = new ByteMessage((byte) type);
		try {
			if (withFirst) {
				out(m).writeByte(idx(first));
			}
			out(m).writeByte(list.length);
			for (int i = 0; i < list.length; i++) {
				out(m).writeByte(idx(list[i]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	public final void login(String account, String password) {
		twoStrings(-29, account, password);
	}

	public final void register(String account, String password) {
		twoStrings(-23, account, password);
	}

	public final void clientReady() {
		oneByte(-28, 1);
	}

	public final void requestDataUpdate() {
		oneByte(-28, 5);
	}

	public final void requestMapUpdate() {
		oneByte(-28, 6);
	}

	public final void requestSkillUpdate() {
		oneByte(-28, 7);
	}

	public final void requestItemUpdate() {
		oneByte(-28, 8);
	}

	public final void requestEnemyImages(int tpl) {
		ByteMessage m = new ByteMessage((byte) -28);
		try {
			out(m).writeByte(11);
			out(m).writeByte(tpl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	public final void selectCharacter(String name) {
		ByteMessage m = new ByteMessage((byte) -15);
		try {
			out(m).writeUTF(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	public final void createCharacter(String name, int gender, int hair) {
		ByteMessage m = new ByteMessage((byte) -1);
		try {
			out(m).writeUTF(name);
			out(m).writeByte(gender);
			out(m).writeByte(hair);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	public final void sendPosition() {
		GameCharacter p = GameCharacter.getPlayer();
		ByteMessage m = new ByteMessage((byte) -7);
		try {
			out(m).writeShort(p.posX);
			out(m).writeShort(p.posY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// the player compares its position with the last one sent
		p.lastX = p.posX;
		p.lastY = p.posY;
		queue(m);
	}

	public final void pickItem(int dropId) {
		ByteMessage m = new ByteMessage((byte) -20);
		try {
			out(m).writeShort(dropId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	public final void sendAttack(byte[] seeds) {
		ByteMessage m = new ByteMessage((byte) -4);
		try {
			out(m).writeByte(seeds.length);
			out(m).write(seeds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	public final void addStatPoints(int stat, int n) {
		ByteMessage m = new ByteMessage((byte) 4);
		try {
			out(m).writeByte(stat);
			out(m).writeShort(n);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	public final void addSkillPoints(short skillId, int n) {
		ByteMessage m = new ByteMessage((byte) 5);
		try {
			out(m).writeShort(skillId);
			out(m).writeShort(n);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	public final void buyItem(int shopType, int idx, int qty) {
		ByteMessage m = new ByteMessage((byte) 6);
		try {
			out(m).writeByte(shopType);
			out(m).writeByte(idx);
			out(m).writeShort(qty);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	public final void sellItem(int bagIdx, int qty) {
		ByteMessage m = new ByteMessage((byte) 7);
		try {
			out(m).writeByte(bagIdx);
			out(m).writeShort(qty);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	public final void takeFromBox(int boxIdx) {
		oneByte(10, boxIdx);
	}

	public final void useItem(int bagIdx) {
		oneByte(11, bagIdx);
	}

	public final void sendItems(ItemInfo[] items) {
		items(12, false, null, items);
	}

	public final void splitItem(ItemInfo item) {
		oneByte(13, idx(item));
	}

	public final void upgradeItem(ItemInfo item, ItemInfo[] items) {
		items(14, true, item, items);
	}

	public final void refineGems(ItemInfo[] items) {
		items(15, false, null, items);
	}

	public final void sendSafeZone() {
		empty(16);
	}

	/** Death menu "Về làng": revive in the village. */
	public final void reviveInVillage() {
		empty(17);
	}

	/** Death menu "Hồi sinh tại chỗ": revive where the player fell. */
	public final void reviveInPlace() {
		empty(18);
	}

	public final void reconnect() {
		empty(19);
	}

	public final void withdrawCoins(int amount) {
		oneInt(20, amount);
	}

	public final void depositCoins(int amount) {
		oneInt(21, amount);
	}

	public final void sortItems() {
		empty(22);
	}

	public final void requestZoneChange(int zone, int idx) {
		ByteMessage m = new ByteMessage((byte) 25);
		try {
			out(m).writeByte(zone);
			out(m).writeByte(idx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	public final void sendNpcOption(int npc, int idx, int sub) {
		ByteMessage m = new ByteMessage((byte) 32);
		try {
			out(m).writeShort(npc);
			out(m).writeByte(idx);
			out(m).writeByte(sub);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	public final void selectSkill(int skillId) {
		ByteMessage m = new ByteMessage((byte) 34);
		try {
			out(m).writeShort(skillId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	public final void requestItemInfo(int listType, int idx) {
		ByteMessage m = new ByteMessage((byte) 35);
		try {
			out(m).writeByte(listType);
			out(m).writeByte(idx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}

	public final void inviteTrade(int charId) {
		oneInt(36, charId);
	}

	public final void declineTrade() {
		empty(39);
	}

	public final void chat(String text) {
		ByteMessage m = new ByteMessage((byte) 44);
		try {
			out(m).writeUTF(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue(m);
	}
}
