final class CloseAndReturnAction implements Task{
	private ValidateLevelInputAction host;
	CloseAndReturnAction(ValidateLevelInputAction  g){
	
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
