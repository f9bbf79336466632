final class ResumeGameAction2 implements Task {

	private AccountScreen owner;

	ResumeGameAction2(AccountScreen screen) {
		owner = screen;
	}

	public final void run() {
		owner.loggedIn = false;
		owner.confirmField.visible = false;
		owner.passwordField.visible = false;
		owner.accountField.visible = true;
		owner.rightSoftKey = owner.accountField.softKey;
		owner.layoutFields();
	}
}
