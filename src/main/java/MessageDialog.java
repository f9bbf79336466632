import javax.microedition.lcdui.Graphics;

/**
 * Message box over the screen: wrapped text and up to three commands on the soft keys. A
 * command closes the box before its task runs.
 */
public final class MessageDialog {

	public Dialog2 leftCommand;
	public Dialog2 centerCommand;
	public Dialog2 rightCommand;
	private String[] lines = new String[0];

	public final void show(String text, Dialog2 left, Dialog2 center, Dialog2 right) {
		this.lines = Fonts.hudFont.splitLines(text, Display2.screenWidth - 30);
		this.leftCommand = left;
		this.centerCommand = center;
		this.rightCommand = right;
	}



	/** Runs the command of the pressed soft key (fire is the centre, or the only command). */
	public final void update() {
		Dialog2 c = null;
		if (Display2.keyPressed[12]) {
			c = this.leftCommand;
		} else if (Display2.keyPressed[13]) {
			c = this.rightCommand;
		} else if (Display2.keyPressed[5]) {
			c = this.centerCommand != null ? this.centerCommand : (this.rightCommand == null ? this.leftCommand : null);
		}
		if (c == null) {
			return;
		}
		if (Display2.activeDialog == this) {
			Display2.activeDialog = null;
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
		int y = Display2.screenHeight - GameScreen.bottomOffset - h - 8;
		g.setColor(16641536);
		g.fillRect(8, y, Display2.screenWidth - 16, h);
		g.setColor(11832070);
		g.fillRect(10, y + 2, Display2.screenWidth - 20, h - 4);
		int ty = y + (h - this.lines.length * Fonts.hudFont.getHeight()) / 2;
		for (int i = 0; i < this.lines.length; i++) {
			Fonts.hudFont.drawString(g, this.lines[i], Display2.halfScreenWidth, ty, 2);
			ty += Fonts.hudFont.getHeight();
		}
		HudPainter.drawBottomBar(g);
		HudPainter.drawSoftKeys(g, this.leftCommand, this.centerCommand, this.rightCommand);
	}
}
