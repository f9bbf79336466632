/**
 * Puts the account screen in login mode: hides confirm, shows account and password, takes the
 * account field's soft key.
 */
final class ShowLoginFormAction implements Task {

	private AccountScreen owner;

	ShowLoginFormAction(AccountScreen screen) {
		owner = screen;
	}

	public final void run() {
		owner.registering = false;
		owner.confirmField.visible = false;
		owner.passwordField.visible = true;
		owner.accountField.visible = true;
		owner.rightSoftKey = owner.accountField.softKey;
		owner.layoutFields();
	}
}
