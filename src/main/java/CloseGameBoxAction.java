/**
 * Only closes GameView's open dialog and touches no panel state.
 */
final class CloseGameBoxAction implements Task{
	CloseGameBoxAction(GameMenuScreen g){
	
	}
	public void run() {
		GameView.closeDialog();
	}
}
