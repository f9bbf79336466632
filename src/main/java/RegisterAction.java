/**
 * Sends a registration request with the account field's current text.
 */
final class RegisterAction implements Task {

	private AccountScreen menu;

	RegisterAction(AccountScreen screen) {
		menu = screen;
	}

	public final void run() {
		menu.sendRegister(menu.accountField.getText());
	}
}
