final class ShowMenuAction3 implements Task{
	ShowMenuAction3(GameMenuScreen g){
	
	}
	/**
	 * Ignores the screen argument; running it only closes the current dialog.
	 */
	public void run() {
		GameView.closeDialog();
	}
}
