/*
 * Each test drives the menu screen's amount prompts through enter, which clears the dialog and
 * trade field, opens one prompt by its index into PROMPTS, types the text and presses the left
 * soft key. It then returns what went out over the emulated network. setUp gives the player 500
 * coins and 5 of each point kind before every test, so the limits checked below sit one past those
 * values. Results are read from three places: the sent text, the message shown and the static
 * amountPromptOpen flag.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The checks of the four number prompts (coins to the trade, coins to storage, stat points,
 * skill points), opened as the panels open them and confirmed with OK: empty, not a number, zero,
 * more than the player has, and an amount the player has.
 */
public class PromptRulesTest {

	/**
	 * Indexed by the p passed to enter: 0 trade, 1 storage, 2 stat points, 3 skill points; also
	 * used as assertion labels.
	 */
	private static final String[] PROMPTS = { "coins to trade", "coins to storage", "stat points", "skill points" };
	private GameMenuScreen screen;
	private GameCharacter player;

	@BeforeClass
	public static void setUpClass() throws Exception {
		NetworkRulesTest.startEmulator();
	}

	@Before
	public void setUp() throws Exception {
		screen = GameMenuScreen.getInstance();
		player = GameCharacter.getPlayer();
		player.coins = 500;
		player.statPoints = 5;
		player.skillPoints = 5;
		player.job = new CharClass();
		// One skill template with id 7; the skill-points request checked in
		// allThePlayerHasIsAccepted carries this 7.
		player.job.entries = new SkillTemplate[] { new SkillTemplate() };
		player.job.entries[0].id = 7;
		GameMenuScreen.cursorPos = 0;
		GameMenuScreen.pointsRow = 2;
	}

	/** Opens prompt p, types the text and presses OK; gives what was sent. */
	private String enter(int p, String text) throws Exception {
		GameView.activeDialog = null;
		// Zeroed so that the 500 asserted after a trade entry comes from this entry alone.
		screen.tradeCoins = 0;
		// This result is thrown away, so only the call made after OK is returned.
		NetworkRulesTest.sent();
		if (p == 0) {
			screen.showTradeCoinsPrompt();
		} else if (p == 1) {
			screen.showDepositPrompt();
		} else if (p == 2) {
			screen.showStatPointsPrompt();
		} else {
			screen.showSkillPointsPrompt();
		}
		screen.amountField.setText(text);
		screen.leftSoftKey.action.run();
		return NetworkRulesTest.sent();
	}

	/**
	 * Runs the first prompts prompts (at most four, the length of PROMPTS) and requires each to
	 * close with nothing sent, nothing shown and the coins left at 500.
	 */
	private void assertClosedSilently(String text, int prompts) throws Exception {
		for (int p = 0; p < prompts; p++) {
			String sent = enter(p, text);
			assertEquals(PROMPTS[p] + ": sent", "", sent);
			assertNull(PROMPTS[p] + ": message", NetworkRulesTest.shown());
			assertFalse(PROMPTS[p] + ": prompt open", GameMenuScreen.amountPromptOpen);
			assertEquals(PROMPTS[p] + ": coins", 500, player.coins);
		}
	}

	@Test
	public void emptyInputAsksForANumberAndKeepsThePromptOpen() throws Exception {
		String[] msg = { GameStrings.noCoinsEnteredMsg, GameStrings.noCoinsEnteredMsg,
				GameStrings.noAddPointsEnteredMsg, GameStrings.noAddPointsEnteredMsg };
		for (int p = 0; p < 4; p++) {
			// Two spaces count as empty input, and the prompt stays open for another try.
			assertEquals(PROMPTS[p], "", enter(p, "  "));
			assertEquals(PROMPTS[p], NetworkRulesTest.bare(msg[p]), NetworkRulesTest.shown());
			assertTrue(PROMPTS[p], GameMenuScreen.amountPromptOpen);
			assertEquals(500, player.coins);
		}
	}

	@Test
	public void notANumberClosesThePromptSilently() throws Exception {
		assertClosedSilently("12a", 4);
	}

	@Test
	public void zeroClosesThePromptSilently() throws Exception {
		assertClosedSilently("0", 4);
	}

	@Test
	public void moreThanThePlayerHasSaysNotEnough() throws Exception {
		String[] msg = { GameStrings.notEnoughCoinsStoreMsg, GameStrings.notEnoughCoinsStoreMsg,
				GameStrings.notEnoughAddPointsMsg, GameStrings.notEnoughAddPointsMsg };
		// One more than setUp grants: 501 against 500 coins, 6 against 5 points.
		String[] over = { "501", "501", "6", "6" };
		for (int p = 0; p < 4; p++) {
			assertEquals(PROMPTS[p], "", enter(p, over[p]));
			assertEquals(PROMPTS[p], NetworkRulesTest.bare(msg[p]), NetworkRulesTest.shown());
			assertEquals(500, player.coins);
		}
		// none at all: any amount is too many
		player.coins = 0;
		player.statPoints = 0;
		player.skillPoints = 0;
		for (int p = 0; p < 4; p++) {
			assertEquals(PROMPTS[p], "", enter(p, "1"));
			assertEquals(PROMPTS[p], NetworkRulesTest.bare(msg[p]), NetworkRulesTest.shown());
		}
	}

	@Test
	public void allThePlayerHasIsAccepted() throws Exception {
		// The trade prompt sends nothing; the amount moves from player.coins into
		// screen.tradeCoins.
		assertEquals("", enter(0, "500"));
		assertEquals(0, player.coins);
		assertEquals(500, screen.tradeCoins);
		assertFalse(GameMenuScreen.amountPromptOpen);
		// Restores the coins the trade entry took, so the deposit can ask for all 500.
		player.coins = 500;
		// The deposit sends a request but leaves player.coins at 500 on the client side.
		assertEquals("21:0,0,1,-12", enter(1, "500"));
		assertEquals(500, player.coins);
		assertEquals("4:1,0,5", enter(2, "5"));
		assertEquals("5:0,7,0,5", enter(3, "5"));
		assertFalse(GameMenuScreen.amountPromptOpen);
		assertNull(NetworkRulesTest.shown());
	}
}
