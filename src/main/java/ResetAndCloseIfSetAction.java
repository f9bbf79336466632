final class ResetAndCloseIfSetAction implements Task{
	private GameMenuScreen screen;
	ResetAndCloseIfSetAction(GameMenuScreen  g){
		screen = g;
	}
	public void run() {
		// Does nothing while pointsRow is 0; otherwise clears amountPromptOpen and rebuilds the buttons.
		if (GameMenuScreen.pointsRow != 0){
			GameMenuScreen.amountPromptOpen = false;
			screen.buildMenuButtons();
		} 
	}
}
