/**
 * Task that switches the held game menu screen to phase 7.
 */
final class OpenBoundPotionShopAction implements Task{
	private GameMenuScreen screen;
	OpenBoundPotionShopAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.setPhase(7);
	}
}
