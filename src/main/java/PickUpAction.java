/**
 * Task that runs collectNearby on the player; the screen argument is unused.
 */
final class PickUpAction implements Task{
	PickUpAction(GameMenuScreen g){
	}
	public void run() {
		GameCharacter.getPlayer().collectNearby();			
	}
}
