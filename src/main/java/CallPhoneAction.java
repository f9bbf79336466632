/*
 * Dials the account screen's hotline through the platform's tel: request when the hotline is
 * non-empty; if the request fails, the stack trace is printed and nothing else happens. With an
 * empty hotline it instead connects to the server behind a status notice, or shows the login menu
 * when already connected.
 */
import javax.microedition.io.ConnectionNotFoundException;

final class CallPhoneAction implements Task {

	private AccountScreen owner;

	CallPhoneAction(AccountScreen screen) {
		owner = screen;
	}

	public final void run() {
		if (!owner.hotline.equals("")) {
			try {
				GameMidlet.instance.platformRequest("tel:" + owner.hotline);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
				return;
			}
		} else {
			if (!NetworkClient.getInstance().connected) {
				GameView.showStatus("Đang kết nối");
				NetworkManager.getInstance().connect();
				GameView.closeDialog();
				return;
			} else {
				GameView.showLoginMenu();
				return;
			}
		}
	}
}
