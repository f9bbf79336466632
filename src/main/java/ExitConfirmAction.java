/**
 * Action that shows a confirmation dialog before exiting the application.
 *
 * The dialog asks "Bạn có muốn thoát không?" and runs an ExitAction2
 * when confirmed.
 */
final class ExitConfirmAction implements Task {

	/**
	 * Constructor.
	 * 
	 * @param menu The MenuScreen triggering the exit  
	 */
	ExitConfirmAction(MenuScreen menu) {
		// No state needed; simply shows confirmation
	}

	public final void run() {
		// Nothing exits here; the exit step is handed to the confirm dialog as its confirm task.
		GameView.showConfirm("Bạn có muốn thoát không?", new ExitAction2(this));
	}
}
