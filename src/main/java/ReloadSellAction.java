final class ReloadSellAction implements Task {

	private AddItemMenuAction screen;

	ReloadSellAction(final AddItemMenuAction _s) {
		this.screen = _s;
	}

	@Override
	public final void run() {
		// Opens the close menu on the screen that owns this menu.
		this.screen.owner.showCloseMenu();
	}
}
