/**
 * Task that hides the menu first and then makes the panel's owner show its list.
 */
final class ShowListAction implements Task {

	private ChooseTradeItemAction panel;

	ShowListAction(final ChooseTradeItemAction _panel) {
		this.panel = _panel;
	}

	@Override
	public final void run() {
		GameView.hideMenu();
		this.panel.owner.showList();
	}
}
