final class PutBackPanelItemsAction implements Task{
	private GameMenuScreen screen;
	PutBackPanelItemsAction(GameMenuScreen  g){
		screen = g;
	}
	/**
	 * Keeps the screen reference but calls only the static GameMenuScreen.clearCache.
	 */
	public void  run() {
		 GameMenuScreen.clearCache();
	}
}
