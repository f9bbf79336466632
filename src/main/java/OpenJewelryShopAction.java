/**
 * Task that switches the held game menu screen to phase 2.
 */
final class OpenJewelryShopAction implements Task{
	private GameMenuScreen screen;
	OpenJewelryShopAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.setPhase(2);
	} 
}
