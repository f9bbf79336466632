import javax.microedition.lcdui.Graphics;

/**
 * Message box over the screen: wrapped text and up to three commands on the soft keys. A
 * command closes the box before its task runs.
 */
public final class MessageDialog {

	public MenuItem leftCommand;
	public MenuItem centerCommand;
	public MenuItem rightCommand;
	private String[] lines = new String[0];

	public final void show(String text, MenuItem left, MenuItem center, MenuItem right) {
		this.lines = Fonts.hudFont.splitLines(text, GameView.screenWidth - 30);
		this.leftCommand = left;
		this.centerCommand = center;
		this.rightCommand = right;
	}



	/** Runs the command of the pressed soft key (fire is the centre, or the only command). */
	public final void update() {
		MenuItem c = null;
		if (GameView.keyPressed[12]) {
			c = this.leftCommand;
		} else if (GameView.keyPressed[13]) {
			c = this.rightCommand;
		} else if (GameView.keyPressed[5]) {
			c = this.centerCommand != null ? this.centerCommand : (this.rightCommand == null ? this.leftCommand : null);
		}
		if (c == null) {
			return;
		}
		if (GameView.activeDialog == this) {
			GameView.activeDialog = null;
		}
		if (c.action != null) {
			c.action.run();
		}
	}

	public final void paint(Graphics g) {
		int h = 69;
		if (this.lines.length > 3) {
			h = 21 + this.lines.length * Fonts.hudFont.getHeight();
		}
		int y = GameView.screenHeight - GameScreen.bottomOffset - h - 8;
		g.setColor(16641536);
		g.fillRect(8, y, GameView.screenWidth - 16, h);
		g.setColor(11832070);
		g.fillRect(10, y + 2, GameView.screenWidth - 20, h - 4);
		int ty = y + (h - this.lines.length * Fonts.hudFont.getHeight()) / 2;
		for (int i = 0; i < this.lines.length; i++) {
			Fonts.hudFont.drawString(g, this.lines[i], GameView.halfScreenWidth, ty, 2);
			ty += Fonts.hudFont.getHeight();
		}
		HudPainter.drawBottomBar(g);
		HudPainter.drawSoftKeys(g, this.leftCommand, this.centerCommand, this.rightCommand);
	}
}
