/**
 * Task that switches the held game menu screen to phase 6.
 */
final class OpenWeaponShopAction implements Task{
	private GameMenuScreen screen;
	OpenWeaponShopAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		screen.setPhase(6);
	}
}
