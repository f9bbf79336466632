/**
 * Shows a fixed message about using the registered phone number to recover the password.
 */
final class ShowPhoneHintAction implements Task {

	ShowPhoneHintAction(AccountScreen menu) {
	}

	public final void run() {
		GameView.showMessage("Bạn phải dùng số điện thoại đăng ký tài khoản để lấy lại mật khẩu.");
	}
}
