/**
 * Left key of the zone list: requests the zone under the cursor.
 */
final class ChangeZoneAction  implements Task{
	private GameMenuScreen screen;
	ChangeZoneAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		if (TileMap.currentZone != GameMenuScreen.cursorPos){
			 // Sends the area index that was read from message 29.
			 GameService.getInstance().requestZoneChange(GameMenuScreen.cursorPos, screen.lastIndex);
		} else GameView.showMessage(GameStrings.inAreaMsg);
	}
}
