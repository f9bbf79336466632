/**
 * Puts the account screen in register mode: shows all three fields, takes the account field's soft
 * key, then relays out.
 */
final class ShowRegisterFormAction implements Task {

	private AccountScreen owner;

	ShowRegisterFormAction(AccountScreen screen) {
		owner = screen;
	}

	public final void run() {
		owner.registering = true;
		owner.confirmField.visible = true;
		owner.passwordField.visible = true;
		owner.accountField.visible = true;
		owner.rightSoftKey = owner.accountField.softKey;
		owner.layoutFields();
	}
}
