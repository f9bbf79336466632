final class ResetAndCloseAction implements Task{
	private GameMenuScreen screen;
	ResetAndCloseAction(GameMenuScreen  g){
		screen = g;
	}
	public void run(){
		// Does nothing while focusArea is 0; otherwise clears pendingBuy and rebuilds the buttons.
		if (GameMenuScreen.focusArea != 0){
			GameMenuScreen.pendingBuy = false;
			screen.buildMenuButtons();
		} 
	}
}
