/**
 * Task that switches the held game menu screen to phase 9.
 */
final class OpenBoundGoodsShopAction implements Task{
	private GameMenuScreen screen;
	OpenBoundGoodsShopAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.setPhase(9);
	}
}
