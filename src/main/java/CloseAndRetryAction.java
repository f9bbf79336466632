final class CloseAndRetryAction implements Task{
	private ValidateLevelInputAction host;
	CloseAndRetryAction(ValidateLevelInputAction  g){
		host = g;
	}
	/**
	 * Closes the message dialog first, then reopens the skill-point prompt.
	 */
	public void run (){
		GameView.closeDialog();
		host.screen.showSkillPointsPrompt();
	}
}
