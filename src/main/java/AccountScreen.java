import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The login screen: account and password fields and "Đăng nhập"; its menu holds register,
 * forgot password, the hotline call, reconnect and exit. The register form adds a second password field.
 */
public final class AccountScreen extends GameScreen implements Task {

	private static AccountScreen instance;

	/** Hotline number, dialled as "tel:" + hotline. */
	public String hotline = "0123456789";
	/** True while the register form is shown. */
	public boolean registering;
	public InputBox accountField = new InputBox();
	public InputBox passwordField = new InputBox();
	public InputBox confirmField = new InputBox();
	private InputBox[] fields = { accountField, passwordField, confirmField };
	private static final String[] LABELS = { "Tài khoản", "Mật khẩu", "Nhập lại" };
	private int focus;
	/** What to do once connected: 1 log in, 2 register. */
	private int next;
	private long connectStart;
	private boolean connectTried;

	public static AccountScreen getInstance() {
		if (instance == null) {
			instance = new AccountScreen();
		}
		return instance;
	}

	private AccountScreen() {
		this.passwordField.masked = true;
		this.confirmField.masked = true;
		this.confirmField.visible = false;
		this.layoutFields();
	}

	public final void onEnter() {
		Notice.reset();
		// a login still waiting for a connection is dropped when the form shows again
		this.next = 0;
		// connects once at the first showing; after a failure the soft keys try again
		if (!this.connectTried && !NetworkClient.getInstance().connected) {
			this.connectTried = true;
			NetworkManager.getInstance().connect();
		}
		this.layoutFields();
	}

	/** Places the visible fields, sets focus and the soft keys of the form. */
	public final void layoutFields() {
		if (!this.fields[this.focus].visible) {
			this.focus = 0;
		}
		int y = 70;
		for (int i = 0; i < 3; i++) {
			InputBox f = this.fields[i];
			f.x = GameView.halfScreenWidth - 75;
			f.y = y + 16;
			f.width = 150;
			f.height = GameScreen.inputHeight + 2;
			f.focused = i == this.focus;
			y += 50;
		}
		if (this.registering) {
			this.leftSoftKey = new MenuItem("Trở về", new ShowLoginFormAction(this));
			this.centerSoftKey = new MenuItem("Đăng ký", new RegisterAction(this));
		} else {
			this.leftSoftKey = new MenuItem("Menu", new OpenLoginMenuAction(this));
			this.centerSoftKey = new MenuItem("Đăng nhập", this);
		}
		this.rightSoftKey = this.fields[this.focus].softKey;
	}

	/** The login soft key. */
	public final void run() {
		this.connectThen(1);
	}

	/** Register with the account field and the two passwords. */
	public final void sendRegister(String account) {
		if (account.trim().length() == 0 || this.passwordField.getText().length() == 0) {
			GameView.showMessage("Bạn chưa nhập tài khoản hoặc mật khẩu.");
		} else if (!this.passwordField.getText().equals(this.confirmField.getText())) {
			GameView.showMessage("Mật khẩu nhập lại không khớp.");
		} else {
			this.connectThen(2);
		}
	}

	private void connectThen(int what) {
		if (what == 1 && (this.accountField.getText().trim().length() == 0 || this.passwordField.getText().length() == 0)) {
			GameView.showMessage("Bạn chưa nhập tài khoản hoặc mật khẩu.");
			return;
		}
		this.next = what;
		this.connectStart = System.currentTimeMillis();
		if (NetworkClient.getInstance().connected) {
			return;
		}
		GameView.showStatus("Đang kết nối...");
		NetworkManager.getInstance().connect();
	}

	/** The menu of the login form. */
	public final void showMenu() {
		Vector v = new Vector();
		v.addElement(new MenuItem("Đăng ký", new ShowRegisterFormAction(this)));
		v.addElement(new MenuItem("Quên mật khẩu", new ShowPhoneHintAction(this)));
		v.addElement(new MenuItem("Gọi tổng đài", new CallPhoneAction(this)));
		v.addElement(new MenuItem("Kết nối lại", new ConnectAction(this)));
		v.addElement(new MenuItem("Thoát", new ConfirmExitAction(this)));
		GameView.menu.show(v);
	}

	/** Up and down move between the fields (in typing order), other keys go to the field. */
	public final void onKeyPressed(int key) {
		if (key == -1 || key == -2) {
			do {
				this.focus = (this.focus + (key == -1 ? 2 : 1)) % 3;
			} while (!this.fields[this.focus].visible);
			this.layoutFields();
			return;
		}
		this.fields[this.focus].onKeyPressed(key);
	}

	public final void update() {
		if (this.next != 0) {
			if (NetworkClient.getInstance().connected) {
				int what = this.next;
				this.next = 0;
				GameView.showStatus(what == 1 ? "Đang đăng nhập..." : "Đang đăng ký...");
				if (what == 1) {
					GameService.getInstance().login(this.accountField.getText().trim(), this.passwordField.getText());
				} else {
					GameService.getInstance().register(this.accountField.getText().trim(), this.passwordField.getText());
				}
			} else if (System.currentTimeMillis() - this.connectStart > 15000) {
				this.next = 0;
				GameView.showMessage("Không thể kết nối. Xin kiểm tra đường truyền.");
			}
		}
		this.fields[this.focus].update();
		super.update();
	}

	public final void paint(Graphics g) {
		g.setColor(0x102030);
		g.fillRect(0, 0, GameView.screenWidth, GameView.screenHeight);
		Fonts.titleFont.drawString(g, this.registering ? "ĐĂNG KÝ" : "ĐĂNG NHẬP", GameView.halfScreenWidth, 30, 2);
		for (int i = 0; i < 3; i++) {
			InputBox f = this.fields[i];
			if (f.visible) {
				Fonts.normal.drawString(g, LABELS[i], f.x, f.y - Fonts.normal.getHeight() - 1, 0);
				f.paint(g);
			}
		}
		super.paint(g);
	}
}
