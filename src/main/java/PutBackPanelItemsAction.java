final class PutBackPanelItemsAction implements Task{
	private GameMenuScreen screen;
	PutBackPanelItemsAction(GameMenuScreen  g){
		screen = g;
	}
	/**
	 * Keeps the screen reference but calls only the static GameMenuScreen.returnHeldItems.
	 */
	public void  run() {
		 GameMenuScreen.returnHeldItems();
	}
}
