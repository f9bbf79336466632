/**
 * Task that switches the held game menu screen to phase 14.
 */
final class OpenGoodsShopAction implements Task{
	private GameMenuScreen screen;
	OpenGoodsShopAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.setPhase(14);
	}
}
