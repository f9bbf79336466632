/**
 * Task that switches the held game menu screen to phase 8.
 */
final class OpenPotionShopAction implements Task{
	private GameMenuScreen screen;
	OpenPotionShopAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.setPhase(8);
	}
}
