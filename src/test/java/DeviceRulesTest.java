/*
 * Checks, inside a started emulator, that auto-click settings saved by one MIDlet instance come
 * back in the next one and make a canvas repeat the saved key. It also checks that
 * MiscUtil.sendSms shows its success or failure message and closes its connection in both cases.
 * The record store and the SMS connection counters are shared, so the asserts compare against the
 * counts before and after each send.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The phone-side rules: the auto-click settings kept in the record store AutoClick (records 1-3)
 * and read back by the next start and the auto-click canvas; the SMS send's success and failure
 * messages, each closing its connection.
 */
public class DeviceRulesTest {

	@BeforeClass
	public static void setUpClass() throws Exception {
		NetworkRulesTest.startEmulator();
	}

	/** A game canvas that records the keys it is given. */
	static final class Keys extends MrAn.microedition.lcdui.Canvas {
		/**
		 * Each key code is followed by a space, so a run of key 53 reads as '53 53 ' and can be
		 * matched by prefix.
		 */
		final StringBuffer pressed = new StringBuffer();

		protected void KeyPressed(int k) {
			synchronized (pressed) {
				pressed.append(k).append(' ');
			}
		}

		void press(int k) {
			keyPressed(k);
			keyReleased(k);
		}

		protected void paint(javax.microedition.lcdui.Graphics g) {
		}
	}

	@Test
	public void savedAutoClickSettingsComeBackAtTheNextStartAndDriveTheCanvas() throws Exception {
		MrAn.microedition.midlet.MIDlet first = new MrAn.microedition.midlet.MIDlet();
		// A fresh record store gives the defaults: key 0, duration 100 and the first choice.
		assertEquals("0", first.tfkey.getString());
		assertEquals("100", first.tfdur.getString());
		assertEquals(0, first.sa.getSelectedIndex());
		Keys canvas = new Keys();
		// The settings key records this canvas as lastDisp, the display that auto-click drives
		// later.
		canvas.press(Keys.SETTINGS_KEY);
		assertSame(canvas, first.lastDisp);
		first.tfkey.setString("53");
		first.tfdur.setString("40");
		first.sa.setSelectedIndex(1, true);
		first.commandAction(first.save, first.f);

		RecordStore rs = RecordStore.openRecordStore("AutoClick", false);
		assertEquals("53", new String(rs.getRecord(1)));
		assertEquals("40", new String(rs.getRecord(2)));
		// Record 3 holds the selected index of sa as text.
		assertEquals("1", new String(rs.getRecord(3)));
		rs.closeRecordStore();

		MrAn.microedition.midlet.MIDlet next = new MrAn.microedition.midlet.MIDlet();
		assertEquals("53", next.tfkey.getString());
		assertEquals("40", next.tfdur.getString());
		assertEquals(1, next.sa.getSelectedIndex());
		// Turning auto-click on, waiting 300 ms and turning it off must give at least two presses.
		// Removing every '53 ' must then leave nothing, so no other key slipped in.
		canvas.press(Keys.TOGGLE_KEY);
		Thread.sleep(300);
		canvas.press(Keys.TOGGLE_KEY);
		String keys = canvas.pressed.toString();
		assertTrue(keys, keys.startsWith("53 53 "));
		assertEquals(keys, "", keys.replaceAll("53 ", ""));
	}

	private static String await() throws Exception {
		// Polls up to 100 times at 20 ms, about 2 s, for a dialog to appear.
		for (int i = 0; i < 100 && GameView.activeDialog == null; i++) {
			Thread.sleep(20);
		}
		return NetworkRulesTest.shown();
	}

	@Test
	public void anSmsToANumberSaysSentAndOneRefusedSaysFailed() throws Exception {
		GameView.activeDialog = null;
		MiscUtil.sendSms("NJ 1234", (short) 8785);
		assertEquals(NetworkRulesTest.bare("Chúc mừng bạn đã gửi tin nhắn dự đoán thành công."), await());
		assertEquals(1, org.microemu.cldc.sms.Connection.sent.size());
		GameView.activeDialog = null;
		// A send to -1 must fail, so the list of sent messages stays at one.
		MiscUtil.sendSms("NJ 1234", (short) -1);
		assertEquals(NetworkRulesTest.bare("Tin nhắn gửi không thành công."), await());
		assertEquals(1, org.microemu.cldc.sms.Connection.sent.size());
		// both connections are closed again, once the sender has shown its message
		for (int i = 0; i < 50 && org.microemu.cldc.sms.Connection.open != 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(0, org.microemu.cldc.sms.Connection.open);
	}
}
