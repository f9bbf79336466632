final class CloseAndQuitAction implements Task{
	private ValidateLimitInputAction  host;
	CloseAndQuitAction(ValidateLimitInputAction  g){
		host = g;
	}
	/**
	 * Closes the message dialog first, then shows the host screen's close menu.
	 */
	public void run (){
		GameView.closeDialog();
		host.screen.showStatPointsPrompt();
	}
}
