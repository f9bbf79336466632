final class ConfirmQuitAction implements Task{
	ConfirmQuitAction(GameMenuScreen  g){
		
	}
	/**
	 * Task that shows a yes/no confirm dialog; confirming runs QuitGameAction2, which ends the
	 * MIDlet.
	 */
	public void run() {GameView.showConfirm("Bạn có muốn thoát không?", new QuitGameAction2(this));}
}
