import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules of the world's moving parts: a placed effect plays the animation it is given, a hit route
 * stays on screen for its time, and a falling player's sideways speed dies down either way.
 */
public class WorldRulesTest {

	@BeforeClass
	public static void setUpClass() throws Exception {
		NetworkRulesTest.startEmulator();
		GameMenuScreen.loadSpriteImages();
	}

	@Test
	public void aPlacedEffectPlaysTheAnimationOfItsIndex() throws Exception {
		Overlay.overlays.removeAllElements();
		GameMenuScreen.spawnHitEffect(100, 80, 1);
		Object e = Overlay.overlays.lastElement();
		assertSame(GameMenuScreen.effectTable[50], NetworkRulesTest.get(e, "animation"));
	}

	@Test
	public void aRouteStaysForItsTimeThenGoes() throws Exception {
		Overlay.overlays.removeAllElements();
		Vector points = new Vector();
		points.addElement(new RoutePoint(160, 100));
		points.addElement(new RoutePoint(200, 120));
		RouteAnimator.start(points, new RoutePoint(100, 100), false);
		Overlay route = (Overlay) Overlay.overlays.lastElement();
		GameView.frameCount = 1;
		route.update();
		assertTrue(Overlay.overlays.contains(route));
		Thread.sleep(700);
		route.update();
		assertFalse(Overlay.overlays.contains(route));
	}

	@Test
	public void aFallSlowsTheDriftToTheLeftAsToTheRight() {
		TileMap.width = TileMap.height = 2000;
		GameCharacter p = GameCharacter.getPlayer();
		p.job = new CharClass();
		for (int dir = -1; dir <= 1; dir += 2) {
			p.state = 4;
			p.facing = dir;
			p.posX = 1000;
			p.posY = 100;
			p.velY = 1;
			p.velX = 6 * dir;
			for (int i = 0; i < 8; i++) {
				p.update();
			}
			assertEquals(0, p.velX);
			assertEquals(1000 + 21 * dir, p.posX);
		}
	}
}
