final class CloseAndQuitAction2  implements Task{
	private ValidateLimitInputAction host;
	CloseAndQuitAction2(ValidateLimitInputAction  g){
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
