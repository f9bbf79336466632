/*
 * Runs one emulated client against a GameServerStub whose Server-Address points at a closed
 * loopback port, so only the IP list URL can lead it to the stub. The tests run in name order and
 * share the client, the stub and the login state. Each one starts where the last left off:
 * connecting, a first login that fetches tables, a stopped stub, a restarted stub that reuses
 * cached tables, no server at all, the auto-click settings, and the exit.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import MrAn.microedition.midlet.MIDlet;

import static org.junit.Assert.*;

/**
 * One client whose Server-Address is a dead port: the IP list leads it to the stub; then the
 * lost link, the cached tables, the failed connection, the auto-click settings and the exit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConnectionTest {
	static GameServerStub stub;
	static int dead;

	@BeforeClass
	public static void up() throws Exception {
		stub = GameServerStub.start(0, 0);
		// deadPort closes its socket before returning, so the .jad address refuses connections and
		// the client has to fall back to the IP list.
		dead = ClientHarness.deadPort();
		ClientHarness.startClient("127.0.0.1:" + dead, "http://127.0.0.1:" + stub.httpPort() + "/");
	}

	@Test
	public void a_addressSettingThenIpListConnects() throws Exception {
		// The address from the .jad stays in serverIp and serverPort, while the address that
		// worked is what ends up in the NJIP record.
		assertEquals("127.0.0.1", GameMidlet.serverIp);
		assertEquals(dead, GameMidlet.serverPort);
		ClientHarness.waitUntil(() -> NetworkClient.getInstance().connected, 15000);
		assertEquals("127.0.0.1:" + stub.port(), new String(Rms.load("NJIP")));
	}

	@Test
	public void b_firstLoginFetchesTables() throws Exception {
		ClientHarness.login("cacher", "secret");
		for (String table : new String[] { "Data", "Map", "Skill", "Item" }) {
			// Nothing is cached on a first login, so each of the four tables must have been
			// requested.
			assertTrue(stub.record().contains("REQ 1 -28 request" + table + "Update"));
		}
	}

	@Test
	public void c_stoppedServerShowsLostLinkThenLogin() throws Exception {
		stub.stop();
		ClientHarness.waitDialog("Rớt mạng", 10000);
		ClientHarness.press(-5);
		assertTrue(GameView.currentScreen instanceof AccountScreen);
		assertFalse(NetworkClient.getInstance().connected);
	}

	@Test
	public void d_secondLoginUsesCachedTables() throws Exception {
		// Restarting on the same ports keeps both the saved NJIP address and the IP list URL
		// pointing at the new stub.
		stub = GameServerStub.start(stub.port(), stub.httpPort());
		ClientHarness.login("cacher", "secret");
		// clientReady must show up in the record and no Update request must follow, which shows
		// the tables were taken from the cache.
		assertTrue(stub.waitFor("-28 clientReady", 100));
		assertFalse(stub.waitFor("Update", 100));
	}

	@Test
	public void e_noServerNoListEndsInAlert() throws Exception {
		stub.stop();
		ClientHarness.waitDialog("Rớt mạng", 10000);
		ClientHarness.press(-5);
		ClientHarness.press(-5); // Đăng nhập
		// With the stub stopped again, neither the saved address nor the IP list answers, so the
		// login attempt ends in the cannot-connect dialog.
		ClientHarness.waitDialog("Không thể kết nối", 8000);
		ClientHarness.press(-5);
		assertTrue(GameView.currentScreen instanceof AccountScreen);
		// the login form's own 15 s wait may say it again (AccountScreen.update keeps its pending login)
		long end = System.currentTimeMillis() + 17000;
		while (GameView.activeDialog == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		if (GameView.activeDialog != null) {
			ClientHarness.press(-5);
		}
	}

	@Test
	public void f_autoClickSettingsSavedAndReadBack() throws Exception {
		// The '*' key switches the display to the auto-click settings form MIDlet.m.f.
		ClientHarness.press('*');
		ClientHarness.waitUntil(() -> ClientHarness.display().getCurrent() == MIDlet.m.f, 3000);
		MIDlet.m.tfkey.setString("97");
		MIDlet.m.tfdur.setString("50");
		MIDlet.m.sa.setSelectedIndex(0, true);
		ClientHarness.display().commandAction(MIDlet.m.save, MIDlet.m.f);
		ClientHarness.waitUntil(() -> ClientHarness.display().getCurrent() instanceof Alert, 3000);
		// "Đã lưu!" stays until dismissed, then the canvas comes back
		ClientHarness.display().commandAction(Alert.DISMISS_COMMAND, ClientHarness.display().getCurrent());
		ClientHarness.waitUntil(() -> ClientHarness.display().getCurrent() == MainCanvas.instance, 3000);
		// Records 1 and 2 of AutoClick hold the key code and the duration as text.
		RecordStore rs = RecordStore.openRecordStore("AutoClick", false);
		assertEquals("97", new String(rs.getRecord(1)));
		assertEquals("50", new String(rs.getRecord(2)));
		rs.closeRecordStore();
		// Clearing the field first proves that recoverSetting really reloads the value from the
		// store.
		MIDlet.m.tfkey.setString("0");
		MIDlet.m.recoverSetting();
		assertEquals("97", MIDlet.m.tfkey.getString());
	}

	@Test
	public void g_autoClickRepeatsSavedKey() throws Exception {
		InputBox field = AccountScreen.getInstance().accountField;
		field.setText("");
		ClientHarness.press('#');
		// '#' turns auto-click on, and the saved key 97 ('a') is repeated into the emptied account
		// field.
		ClientHarness.waitUntil(() -> field.getText().startsWith("aaa"), 3000);
		// A second '#' stops the repeating, so the text must stay the same over five more frames.
		ClientHarness.press('#');
		ClientHarness.frames(3);
		String text = field.getText();
		ClientHarness.frames(5);
		assertEquals(text, field.getText());
	}

	@Test
	public void h_exitAsksThenMidletEnds() throws Exception {
		// Opens the login menu and moves four entries down to the one that asks about quitting.
		ClientHarness.press(-6);
		for (int i = 0; i < 4; i++) {
			ClientHarness.press(-2);
		}
		ClientHarness.press(-5);
		ClientHarness.waitDialog("Bạn có muốn thoát không?", 3000);
		assertSame(GameMidlet.instance, MIDletBridge.getCurrentMIDlet());
		// The left soft key answers yes, after which the MIDlet is no longer the current one.
		ClientHarness.press(-6);
		ClientHarness.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != GameMidlet.instance, 3000);
	}
}
