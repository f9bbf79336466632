/*
 * Drives ClaimItemAction and ChooseSplitItemAction directly against a ten-slot bag installed on
 * the player, with no key presses involved. The class setup starts the headless emulator once and
 * registers three stone templates with ids 0, 1 and 2, so a split's stones can be read back by
 * template id. Each test starts from the static panel state that setUp resets, places items with
 * item() (which also moves the cursor), runs one action, and checks the bag, the panel fields and
 * the open message box through NetworkRulesTest's helpers.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the upgrade panel (ClaimItemAction) and the split panel (ChooseSplitItemAction) take from the
 * bag: which items they accept, where an accepted item goes, and the stones a split gives.
 */
public class ItemRulesTest {

	/**
	 * Type codes written into each ItemTemplate's type byte; STONE is also the type of the three
	 * templates registered in setUpClass.
	 */
	private static final int SWORD = 0, RING = 3, HAT = 1, GLOVES = 10, POTION = 16, STONE = 26;
	private GameMenuScreen screen;
	private ItemInfo[] bag;

	@BeforeClass
	public static void setUpClass() throws Exception {
		NetworkRulesTest.startEmulator();
		for (int i = 0; i < 3; i++) {
			// The loop index is both the template id and the seventh argument; stones() prints
			// these ids, so each id stays a single digit.
			ItemTemplates.register(new ItemTemplate((short) i, (byte) STONE, (byte) 0, "Đá " + i, "", (byte) 1,
					(short) i, (short) -1, true));
		}
	}

	@Before
	public void setUp() {
		screen = GameMenuScreen.getInstance();
		bag = new ItemInfo[10];
		GameCharacter.getPlayer().bag = bag;
		// All panel state is static on GameMenuScreen and would leak between tests, so each test
		// clears it here; the array lengths fix 18 upgrade stone slots and 24 split stone slots.
		GameMenuScreen.upgradeItem = null;
		GameMenuScreen.splitItem = null;
		GameMenuScreen.upgradeStones = new ItemInfo[18];
		GameMenuScreen.splitStones = new ItemInfo[24];
		// Weights of the stone templates 0, 1 and 2; the split expectations below are built from
		// them.
		GameMenuScreen.itemWeights = new int[] { 1, 5, 10 };
		GameView.activeDialog = null;
	}

	/** Puts an item of the type, level and upgrade count in the bag and points the cursor at it. */
	private ItemInfo item(int slot, int type, int level, int upgrades) {
		ItemInfo it = new ItemInfo();
		it.template = new ItemTemplate((short) 50, (byte) type, (byte) 0, "Đồ", "", (byte) level, (short) 0,
				(short) -1, false);
		it.upgrade = upgrades;
		it.index = slot;
		bag[slot] = it;
		// The actions get only the screen, so this cursor is how a test tells them which slot to
		// take.
		GameMenuScreen.cursorPos = slot;
		return it;
	}

	/**
	 * Both texts lose their whitespace, because shown() joins the box's wrapped lines; a refusal
	 * must also leave the item in its slot and both panels empty.
	 */
	private void assertRefused(Task t, ItemInfo it, String msg) throws Exception {
		t.run();
		assertEquals(NetworkRulesTest.bare(msg), NetworkRulesTest.shown());
		assertSame(it, bag[it.index]);
		assertNull(GameMenuScreen.upgradeItem);
		assertNull(GameMenuScreen.splitItem);
	}

	@Test
	public void upgradeRefusesEquipmentBelowLevel10() throws Exception {
		assertRefused(new ClaimItemAction(screen), item(2, SWORD, 9, 0), GameStrings.cannotUpgradeMsg);
	}

	@Test
	public void upgradeRefusesEquipmentAtTheCapOfItsLevel() throws Exception {
		// Each level and count pair is expected to sit at the cap: 4 at level 10, 12 at level 45,
		// 16 at level 75.
		assertRefused(new ClaimItemAction(screen), item(2, SWORD, 10, 4), GameStrings.maxUpgradedMsg);
		assertRefused(new ClaimItemAction(screen), item(3, HAT, 45, 12), GameStrings.maxUpgradedMsg);
		assertRefused(new ClaimItemAction(screen), item(4, RING, 75, 16), GameStrings.maxUpgradedMsg);
	}

	@Test
	public void upgradeRefusesWhatIsNeitherEquipmentNorStone() throws Exception {
		assertRefused(new ClaimItemAction(screen), item(2, POTION, 10, 0), GameStrings.upgradeSelectMsg);
	}

	@Test
	public void upgradeTakesEquipmentAndASecondPickSwapsItBack() throws Exception {
		ItemInfo a = item(2, SWORD, 10, 3);
		new ClaimItemAction(screen).run();
		assertSame(a, GameMenuScreen.upgradeItem);
		assertNull(bag[2]);
		ItemInfo b = item(5, HAT, 20, 7);
		// The second pick returns a to slot 2, where it came from, and takes b out of slot 5, all
		// without a message box.
		new ClaimItemAction(screen).run();
		assertSame(b, GameMenuScreen.upgradeItem);
		assertNull(bag[5]);
		assertSame(a, bag[2]);
		assertNull(NetworkRulesTest.shown());
	}

	@Test
	public void upgradeTakesStonesIntoTheFirstFreeSlotUntilAllAreFull() throws Exception {
		// Slot 0 is taken first, so the stone must land in slot 1, the first free one; filling
		// slots 2 to 17 then leaves no room for the next stone.
		GameMenuScreen.upgradeStones[0] = new ItemInfo();
		ItemInfo s = item(1, STONE, 1, 0);
		new ClaimItemAction(screen).run();
		assertSame(s, GameMenuScreen.upgradeStones[1]);
		assertNull(bag[1]);
		for (int i = 2; i < GameMenuScreen.upgradeStones.length; i++) {
			GameMenuScreen.upgradeStones[i] = new ItemInfo();
		}
		assertRefused(new ClaimItemAction(screen), item(3, STONE, 1, 0), GameStrings.gemCountFullMsg);
	}

	@Test
	public void splitRefusesWhatIsNoEquipment() throws Exception {
		// A stone is refused here even with level 10 and three upgrades.
		assertRefused(new ChooseSplitItemAction(screen), item(2, STONE, 10, 3), GameStrings.splitSelectMsg);
	}

	/** Template ids of the split's stones, or "" when none. */
	private static String stones() {
		StringBuffer sb = new StringBuffer();
		// Stops at the first empty slot and appends ids with no separator, so "2000" means one
		// stone of template 2, then three of template 0.
		for (int i = 0; i < GameMenuScreen.splitStones.length && GameMenuScreen.splitStones[i] != null; i++) {
			sb.append(GameMenuScreen.splitStones[i].template.id);
		}
		return sb.toString();
	}

	@Test
	public void splitGivesHalfTheUpgradePointsAsStonesLargestFirst() throws Exception {
		GameMenuScreen.evenCategoryPoints = new int[] { 7, 20, 100 };
		GameMenuScreen.oddCategoryPoints = new int[] { 30, 100 };
		GameMenuScreen.categoryOnePoints = new int[] { 2, 100 };
		// The expected strings fit half the summed points, spent greedily over weights 10, 5, 1:
		// SWORD with 2 upgrades is (7 + 20) / 2 = 13 = 10 + 1 + 1 + 1, giving "2000"; RING with 1
		// is 30 / 2 = 15 = 10 + 5, giving "21"; HAT with 1 is 2 / 2 = 1, giving "0".
		int[][] cases = { { SWORD, 2 }, { RING, 1 }, { HAT, 1 }, { GLOVES, 5 } };
		String[] want = { "2000", "21", "0", "" };
		for (int c = 0; c < cases.length; c++) {
			// Cleared each round so every pick is a fresh take rather than the swap that the next
			// test covers.
			GameMenuScreen.splitItem = null;
			ItemInfo it = item(c, cases[c][0], 10, cases[c][1]);
			new ChooseSplitItemAction(screen).run();
			assertSame(it, GameMenuScreen.splitItem);
			assertNull(bag[c]);
			assertEquals("type " + cases[c][0], want[c], stones());
		}
		// the first case's stones: bound like the item, no expiry
		GameMenuScreen.splitItem = null;
		item(0, SWORD, 10, 2).bound = true;
		new ChooseSplitItemAction(screen).run();
		// Indexes 0 and 3 are the first and last stones of "2000".
		assertTrue(GameMenuScreen.splitStones[0].bound && GameMenuScreen.splitStones[3].bound);
		assertEquals(-1, GameMenuScreen.splitStones[3].expireTime);
		assertNull(NetworkRulesTest.shown());
	}

	@Test
	public void aSecondSplitPickPutsTheFirstBackInItsSlot() throws Exception {
		GameMenuScreen.evenCategoryPoints = new int[] { 7, 20, 100 };
		ItemInfo a = item(2, SWORD, 10, 1);
		new ChooseSplitItemAction(screen).run();
		// b has two upgrades, so the stones are worked out again for b and match the SWORD case
		// above.
		ItemInfo b = item(6, SWORD, 10, 2);
		new ChooseSplitItemAction(screen).run();
		assertSame(b, GameMenuScreen.splitItem);
		assertSame(a, bag[2]);
		assertNull(bag[6]);
		assertEquals("2000", stones());
	}
}
