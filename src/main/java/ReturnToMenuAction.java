final class ReturnToMenuAction implements Task {
	ReturnToMenuAction(OptionsMenu menu) {
	}

	/**
	 * Keeps nothing from the menu passed in; always shows the MenuScreen singleton.
	 */
	public final void run() {
		// Return to the menu screen
		MenuScreen.getInstance().show();
	}
}
