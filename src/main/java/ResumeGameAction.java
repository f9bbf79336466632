final class ResumeGameAction implements Task {

	private AccountScreen owner;

	ResumeGameAction(AccountScreen screen) {
		owner = screen;
	}

	public final void run() {
		owner.loggedIn = true;
		owner.confirmField.visible = false;
		owner.passwordField.visible = false;
		owner.accountField.visible = true;
		owner.rightSoftKey = owner.accountField.softKey;
		owner.layoutFields();
	}
}
