/*
 * Drives one emulated client through a whole session against the stub. The session covers splash
 * to login, the login menu's hint and hotline, registering and logging in, creating a character,
 * loading the map, walking, a second player over a raw socket, combat and level-up, picking up a
 * drop, death and revive, an SMS, the error form and finally the download prompt, which ends the
 * MIDlet. The tests run in name order and each starts from the state the last one left. Chat
 * commands that the stub reacts to (/exp, /sms, /tai) set off the server-side events.
 */
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.wireless.messaging.TextMessage;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import static org.junit.Assert.*;

/** One client from the splash screen through the game to the download prompt, which ends it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameFlowTest {
	static GameServerStub stub;
	/** URLs handed to the phone by platformRequest (MicroEmulator's headless host reports them). */
	static final Vector urls = new Vector();

	@BeforeClass
	public static void up() throws Exception {
		// Every message the headless host reports is kept, so the tel: and page URLs from
		// platformRequest can be looked up in urls.
		Message.addListener((level, title, text, t) -> urls.addElement(text));
		stub = ClientHarness.start();
	}

	static GameCharacter player() {
		return GameCharacter.getPlayer();
	}

	/** Opens the chat field with its soft key, types and sends (the client allows one a 3 s). */
	static void chat(String text) throws Exception {
		// Sleeps past the 3 s allowed between chats so the message is not dropped.
		Thread.sleep(3100);
		ClientHarness.press(-7);
		ClientHarness.type(text);
		ClientHarness.press(-6);
		// Waiting for the stub's chat line makes sure the server has the command before the test
		// checks its effect.
		assertTrue(stub.waitFor("44 chat " + text, 5000));
	}

	@Test
	public void a_splashLeadsToLoginAndConnects() throws Exception {
		ClientHarness.waitUntil(() -> NetworkClient.getInstance().connected, 10000);
		assertTrue(GameView.currentScreen instanceof AccountScreen);
		// The splash image has been released by the time the login screen is up.
		assertNull(SplashScreen.image);
	}

	@Test
	public void b_forgotPasswordShowsHint() throws Exception {
		ClientHarness.press(-6);
		ClientHarness.press(-2);
		ClientHarness.press(-5);
		ClientHarness.waitDialog("số điện thoại", 3000);
		ClientHarness.press(-5);
		assertNull(GameView.activeDialog);
	}

	@Test
	public void c_hotlineDialsTel() throws Exception {
		ClientHarness.press(-6);
		ClientHarness.press(-2);
		ClientHarness.press(-2);
		ClientHarness.press(-5);
		ClientHarness.waitUntil(() -> urls.toString().contains("tel:0123456789"), 3000);
	}

	@Test
	public void d_registerThenLoginSendsTypedValues() throws Exception {
		ClientHarness.login("tester", "secret");
		assertTrue(stub.record().contains("REQ 1 -23 register tester secret"));
		assertTrue(stub.record().contains("REQ 1 -29 login tester secret"));
		// A new account has no character yet, so slot 0 is still empty.
		assertNull(MenuScreen.getInstance().names[0]);
	}

	@Test
	public void e_createCharacterFillsSlot() throws Exception {
		ClientHarness.press(-6);
		ClientHarness.waitUntil(() -> GameView.currentScreen instanceof OptionsMenu, 5000);
		ClientHarness.type("hero");
		ClientHarness.press(-5);
		ClientHarness.waitUntil(() -> GameView.currentScreen instanceof MenuScreen && "hero".equals(MenuScreen.getInstance().names[0]), 5000);
		assertTrue(stub.waitFor("-1 createCharacter hero 1 2", 100));
	}

	@Test
	public void f_selectLoadsMap() throws Exception {
		ClientHarness.press(-6);
		ClientHarness.waitUntil(() -> GameView.currentScreen instanceof GameMenuScreen, 20000);
		assertTrue(stub.record().contains("REQ 1 -15 selectCharacter hero"));
		assertEquals(0, TileMap.mapId);
		assertEquals("Làng Tre", TileMap.mapName);
		assertEquals(40, TileMap.mapWidth);
		assertTrue(player().hp > 0);
	}

	@Test
	public void g_walkRightSendsPositions() throws Exception {
		int x = player().posX;
		ClientHarness.display().keyPressed(-4);
		// Holding right until a monster is targeted walks far enough to pass the 200 px check
		// below.
		ClientHarness.waitUntil(() -> player().targetMonster != null, 20000);
		ClientHarness.display().keyReleased(-4);
		ClientHarness.frames(3);
		assertTrue(player().posX > x + 200);
		// sent each 90 px of walking: the last one is the player's place within 90 px
		String last = null;
		synchronized (stub.record()) {
			for (String line : stub.record()) {
				// Keeps the last position line. In "REQ 1 -7 sendPosition 300 120", for example,
				// split gives word 4 = 300 (x) and word 5 = 120 (y).
				last = line.contains("-7 sendPosition") ? line : last;
			}
		}
		String[] w = last.split(" ");
		assertTrue(Math.abs(Integer.parseInt(w[4]) - player().posX) < 90);
		assertEquals(player().posY, Integer.parseInt(w[5]));
	}

	@Test
	public void ga_otherPlayerAppearsAndMoves() throws Exception {
		// A second account registers, logs in, creates 'walker' and selects it, so this client
		// should list exactly one other player.
		ClientHarness.RawClient other = new ClientHarness.RawClient(stub.port());
		other.send(-23, "other", "secret");
		other.send(-29, "other", "secret");
		other.send(-1, "walker", 0, 11);
		other.send(-15, "walker");
		ClientHarness.waitUntil(() -> GameMenuScreen.otherPlayers.size() == 1, 5000);
		GameCharacter seen = (GameCharacter) GameMenuScreen.otherPlayers.elementAt(0);
		assertEquals("walker", seen.name);
		// Moves walker 60 px right, and the client must apply the reported position to its copy.
		other.send(-7, (short) (seen.posX + 60), (short) seen.posY);
		int x = seen.posX + 60;
		ClientHarness.waitUntil(() -> seen.posX == x, 5000);
	}

	@Test
	public void h_attackGivesExpThenLevelUp() throws Exception {
		// Attacks up to 40 times, 4 frames apart, until some exp arrives.
		for (int i = 0; i < 40 && player().exp == 0; i++) {
			ClientHarness.press(-5);
			ClientHarness.frames(4);
		}
		assertTrue(stub.waitFor("-4 sendAttack", 0));
		long exp = player().exp;
		assertTrue(exp > 0);
		assertEquals(1, player().level);
		// /exp adds 100 exp, which takes the player to level 2 with 5 stat points.
		chat("/exp"); // the stub's command: 100 exp, enough for level 2
		ClientHarness.waitUntil(() -> player().level == 2, 5000);
		assertEquals(exp + 100, player().exp);
		assertEquals(5, player().statPoints);
	}

	@Test
	public void i_dropPickedUpIntoBag() throws Exception {
		ClientHarness.waitUntil(() -> GameMenuScreen.drops.size() > 0, 5000);
		int before = bagTotal();
		// Cycles targets with the up key up to 5 times until a drop is targeted.
		for (int i = 0; i < 5 && player().targetItem == null; i++) {
			ClientHarness.press(-2);
		}
		ClientHarness.press(-5);
		assertTrue(stub.waitFor("-20 pickItem", 3000));
		ClientHarness.waitUntil(() -> bagTotal() > before, 5000);
	}

	static int bagTotal() {
		int n = 0;
		for (ItemInfo it : player().bag) {
			// Counts each stack by its quantity and any item with quantity 0 or less as one, so
			// quantities 3 and 0 add up to 4.
			n += it == null ? 0 : Math.max(1, it.quantity);
		}
		return n;
	}

	@Test
	public void j_deathMenuRevivesHere() throws Exception {
		// the server's side of the fight: one hit point left, the next monster hit kills
		synchronized (stub) {
			// Sets hp to 1 in the stub's copy of each client, under the stub's lock, so the next
			// monster hit kills.
			for (GameServerStub.Client c : stub.clients) {
				c.ch.hp = 1;
			}
		}
		// lying down (state 14) closes any panel, so the menu comes after
		ClientHarness.waitUntil(() -> player().hp <= 0 && player().state == 14, 20000);
		ClientHarness.press(-6);
		// The first menu entry shows that the death menu opened rather than the normal one.
		assertEquals("Kiệt sức", ((MenuItem) menuItems().elementAt(0)).title);
		ClientHarness.press(-5);
		// Two steps down from the first entry reaches revive-in-place, which the stub logs as
		// reviveInPlace.
		ClientHarness.press(-2);
		ClientHarness.press(-2);
		ClientHarness.press(-5);
		assertTrue(stub.waitFor("18 reviveInPlace", 3000));
		ClientHarness.waitUntil(() -> player().hp > 0, 5000);
	}

	static Vector menuItems() throws Exception {
		// ListMenu keeps its entries in a private field, read here by reflection.
		java.lang.reflect.Field f = ListMenu.class.getDeclaredField("items");
		f.setAccessible(true);
		return (Vector) f.get(GameView.menu);
	}

	@Test
	public void k_smsPromptSendsMessage() throws Exception {
		chat("/sms");
		ClientHarness.waitDialog("Gửi tin nhắn để nhận", 5000);
		ClientHarness.press(-6);
		ClientHarness.waitDialog("gửi tin nhắn dự đoán thành công", 5000);
		TextMessage m = (TextMessage) org.microemu.cldc.sms.Connection.sent.lastElement();
		// The message goes to the number the /sms prompt names and carries the character's name.
		assertEquals("sms://8100", m.getAddress());
		assertEquals("NAP hero", m.getPayloadText());
		ClientHarness.press(-5);
	}

	@Test
	public void l_logErrorOpensErrorForm() throws Exception {
		// logError switches the display to a form titled 'UPDATE THREAD ERROR'.
		GameView.logError(0, "test detail");
		ClientHarness.waitUntil(() -> ClientHarness.display().getCurrent() instanceof Form, 3000);
		Form form = (Form) ClientHarness.display().getCurrent();
		assertEquals("UPDATE THREAD ERROR", form.getTitle());
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		// Commands are reached through Displayable's private getCommands. Firing the first one
		// returns to the game canvas and clears errorShown.
		ClientHarness.display().commandAction((Command) ((Vector) m.invoke(form)).elementAt(0), form);
		ClientHarness.waitUntil(() -> ClientHarness.display().getCurrent() == MainCanvas.instance, 3000);
		assertFalse(GameView.errorShown);
	}

	@Test
	public void m_downloadPromptOpensPageAndExits() throws Exception {
		// /tai brings up the new-version prompt. Accepting it opens the update URL and ends the
		// MIDlet, so this test must run last.
		chat("/tai");
		ClientHarness.waitDialog("Có bản mới", 5000);
		ClientHarness.press(-6);
		ClientHarness.waitUntil(() -> urls.toString().contains(HudPainter.getUpdateUrl()), 3000);
		ClientHarness.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != GameMidlet.instance, 3000);
	}
}
