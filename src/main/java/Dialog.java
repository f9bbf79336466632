/*
 * Modal text-input screen. Each show resets the InputBox text and mode, wraps the message to the
 * screen width minus 40, and wires OK to the caller's task and the left key to a new
 * LeaveDialogAction. paint, onKeyPressed and update each go to the panel first and then to
 * GameScreen, so whatever the superclass paints lands on top of the panel.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Dialog showing a wrapped message above an input panel, with OK and close
 * commands.
 */
public final class Dialog extends GameScreen {

	private String[] lines;
	public InputBox panel = new InputBox();
	private Task okAction;
	private Task closeAction;

	public Dialog() {
		// The panel is inset 16 pixels on each side, and its bottom edge sits at screenHeight
		// minus 41 (y plus height gives -43 + 2).
		this.panel.x = 16;
		this.panel.y = GameView.screenHeight - GameScreen.inputHeight - 43;
		this.panel.width = GameView.screenWidth - 32;
		this.panel.height = GameScreen.inputHeight + 2;
		this.panel.focused = true;
		// The right soft key is taken from the panel, so the input box supplies it rather than
		// show().
		this.rightSoftKey = this.panel.softKey;
	}

	/**
	 * Method for showing dialog
	 */
	public final void show(String message, Task okAct, int offset) {
		this.panel.setText("");
		this.panel.setInputMode(3);
		this.lines = Fonts.normal.splitLines(message, GameView.screenWidth - 40);
		this.okAction = okAct;
		this.closeAction = new LeaveDialogAction(this);
		this.leftSoftKey = new MenuItem("\u0110\u00f3ng", this.closeAction);
		this.centerSoftKey = new MenuItem("OK", this.okAction);
	}

	public final void paint(Graphics g) {
		// The message box is inset 8 pixels and is 69 pixels tall, with its top at screenHeight -
		// 77 - bottomOffset.
		HudPainter.drawDialog(g, 8, GameView.screenHeight - 77 - GameScreen.bottomOffset, GameView.screenWidth - 16, 69, this.lines);
		this.panel.paint(g);
		super.paint(g);
	}

	public final void onKeyPressed(int key) {
		this.panel.onKeyPressed(key);
		super.onKeyPressed(key);
	}

	public final void update() {
		this.panel.update();
		super.update();
	}
}
