final class ShowDialogAction implements Task {

	private AccountScreen menu;

	ShowDialogAction(AccountScreen screen) {
		menu = screen;
	}

	public final void run() {
		menu.sendRegister(menu.accountField.getText());
	}
}
