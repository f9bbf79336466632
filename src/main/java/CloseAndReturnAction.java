final class CloseAndReturnAction implements Task{
	private ValidateLevelInputAction host;
	CloseAndReturnAction(ValidateLevelInputAction  g){
	
		host = g;
	}
	/**
	 * Closes the message dialog first, then shows the host screen's alternative close menu.
	 */
	public void run (){
		GameView.closeDialog();
		host.screen.showSkillPointsPrompt();
	}
}
