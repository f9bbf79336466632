final class CloseAndRetryAction implements Task{
	private ValidateLevelInputAction host;
	CloseAndRetryAction(ValidateLevelInputAction  g){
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
