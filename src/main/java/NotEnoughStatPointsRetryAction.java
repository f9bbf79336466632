final class NotEnoughStatPointsRetryAction  implements Task{
	private ValidateLimitInputAction host;
	NotEnoughStatPointsRetryAction(ValidateLimitInputAction  g){
		host = g;
	}
	/**
	 * Closes the message dialog first, then reopens the stat-point prompt.
	 */
	public void run (){
		GameView.closeDialog();
		host.screen.showStatPointsPrompt();
	}
}
