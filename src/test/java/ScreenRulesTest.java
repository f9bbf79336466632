/*
 * The queue tests step MessageQueue.update by hand and read its private slideX and current fields
 * through NetworkRulesTest.get, so the position can be checked tick by tick. The loading tests
 * call advanceProgress directly and read loadProgress the same way. The notice test paints into an
 * off-screen image and samples two pixels. The queue and the screens are shared statics, so each
 * test starts from untilIdle or onEnter rather than from a fresh object.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The notice strip's states (MessageQueue: slide in, hold, scroll out, pause, expiry, repeats),
 * the loading screen's progress (steps of 5 up to the cap, completion at exactly 100) and the
 * place of the notice box.
 */
public class ScreenRulesTest {

	@BeforeClass
	public static void setUpClass() throws Exception {
		NetworkRulesTest.startEmulator();
	}

	private static int x() throws Exception {
		return ((Integer) NetworkRulesTest.get(MessageQueue.class, "slideX")).intValue();
	}

	private static String current() throws Exception {
		QueuedMessage i = (QueuedMessage) NetworkRulesTest.get(MessageQueue.class, "current");
		return i == null ? null : i.text;
	}

	/**
	 * Capped at 500 updates, so a queue that never empties fails the assertion instead of hanging.
	 */
	private static void untilIdle() {
		for (int i = 0; i < 500 && !MessageQueue.isIdle(); i++) {
			MessageQueue.update();
		}
		assertTrue(MessageQueue.isIdle());
	}

	@Test
	public void aNoticeSlidesInHoldsForItsTicksScrollsOutAndExpires() throws Exception {
		untilIdle();
		MessageQueue.enqueue("Tin mới", (byte) 3, Fonts.defaultFont);
		// The queue reports busy as soon as a notice is enqueued, before any update.
		assertFalse(MessageQueue.isIdle());
		// The first update takes the notice as current and places it at the right screen edge.
		MessageQueue.update();
		assertEquals("Tin mới", current());
		assertEquals(GameView.screenWidth, x());
		// Each tick must move the text left without passing 50, and x must reach 52 within 20
		// ticks.
		for (int n = 0; x() != 52; n++) {
			int before = x();
			MessageQueue.update();
			assertTrue("slides left", x() < before && x() >= 50 && n < 20);
		}
		// held holdTicks + 1 ticks
		for (int i = 0; i < 4; i++) {
			MessageQueue.update();
			assertEquals(52, x());
		}
		int w = Fonts.defaultFont.getWidth("Tin mới");
		// Scrolls 6 px a tick until the text's right end, x + w, lies left of 50.
		while (x() + w >= 50) {
			int before = x();
			MessageQueue.update();
			assertEquals(before - 6, x());
			assertFalse(MessageQueue.isIdle());
		}
		// a pause of 11 ticks, then it is done, and cleared at the next tick
		for (int i = 0; i < 10; i++) {
			MessageQueue.update();
			assertFalse(MessageQueue.isIdle());
		}
		MessageQueue.update();
		assertTrue(MessageQueue.isIdle());
		MessageQueue.update();
		assertNull(current());
	}

	@Test
	public void aRepeatOfTheNoticeJustShownIsDropped() throws Exception {
		MessageQueue.enqueue("Một");
		// Plays Một through to its end, so it becomes the notice just shown.
		untilIdle();
		MessageQueue.enqueue("Một");
		MessageQueue.enqueue("Hai");
		// After this update the strip still reports Một and is busy. The next update starts Hai at
		// the right edge, so the queued repeat of Một never gets a slide of its own.
		MessageQueue.update();
		assertEquals("Một", current());
		assertFalse(MessageQueue.isIdle());
		MessageQueue.update();
		assertEquals("Hai", current());
		assertEquals(GameView.screenWidth, x());
	}

	private static int progress() throws Exception {
		return ((Integer) NetworkRulesTest.get(LoadingScreen.class, "loadProgress")).intValue();
	}

	private static void advance(int times) {
		for (int i = 0; i < times; i++) {
			LoadingScreen.getInstance().advanceProgress();
		}
	}

	@Test
	public void progressGoesUpByFiveToTheCapAndStallsBelow100() throws Exception {
		LoadingScreen ls = LoadingScreen.getInstance();
		ls.onEnter();
		// Progress moves in steps of 5 and may pass the target once: 0, 5, 10, 15, then it stops,
		// since 15 is above 12.
		ls.targetProgress = 12;
		advance(10);
		assertEquals(15, progress());
		ls.targetProgress = 90;
		advance(40);
		assertEquals(90, progress());
		assertEquals(90, ls.targetProgress);
		// Stalling at 90 keeps the loading screen; the menu screen has not been entered.
		assertNotSame(GameMenuScreen.getInstance(), GameView.currentScreen);
	}

	@Test
	public void reaching100EntersTheMapAndStartsOver() throws Exception {
		LoadingScreen ls = LoadingScreen.getInstance();
		ls.onEnter();
		ls.targetProgress = 97;
		GameCharacter.getPlayer().state = 0;
		// 19 steps give 95, still below 97; the 20th step gives 100 and completes the load.
		advance(19);
		assertEquals(95, progress());
		assertNotSame(GameMenuScreen.getInstance(), GameView.currentScreen);
		advance(1);
		// Completion resets both progress and target to 0, switches to GameMenuScreen and sets the
		// player's state from 0 to 4.
		assertEquals(0, progress());
		assertEquals(0, ls.targetProgress);
		assertSame(GameMenuScreen.getInstance(), GameView.currentScreen);
		assertEquals(4, GameCharacter.getPlayer().state);
	}

	@Test
	public void theNoticeBoxIsDrawnInTheMiddleOfTheScreen() throws Exception {
		javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(GameView.screenWidth, 100);
		Notice.show("Tin", null, 100);
		Notice.paint(img.getGraphics());
		// Reset after painting, so the notice does not carry into later tests.
		Notice.reset();
		int[] left = new int[1], right = new int[1];
		// Samples 70 px left of the centre at height 45, inside the box, and 10 px from the right
		// edge, outside it, where the image stays white.
		img.getRGB(left, 0, 1, GameView.halfScreenWidth - 70, 45, 1, 1);
		img.getRGB(right, 0, 1, GameView.screenWidth - 10, 45, 1, 1);
		assertEquals(6562304, left[0] & 0xFFFFFF);
		assertEquals(0xFFFFFF, right[0] & 0xFFFFFF);
	}
}
