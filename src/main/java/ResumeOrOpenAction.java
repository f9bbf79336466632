/**
 * Runs the zone change only when the cursor's zone differs from the current zone.
 */
final class ResumeOrOpenAction  implements Task{
	private GameMenuScreen screen;
	ResumeOrOpenAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		if (TileMap.currentZone != GameMenuScreen.cursorPos){
			 GameService.getInstance().requestZoneChange(GameMenuScreen.cursorPos, screen.lastIndex);
		} else GameView.showMessage(GameStrings.inAreaMsg);
	}
}
