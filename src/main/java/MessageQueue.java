/*
 * Single static ticker for one-line messages in the bottom bar. enqueue appends to pending. update
 * runs a per-tick state machine that slides the current message in, holds it, scrolls it out to
 * the left, pauses, archives it into history, then takes the next pending message. paint draws the
 * current text into a black strip starting at x=50. isIdle is true only in the idle state with
 * nothing pending.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageQueue {

	private static Vector history;
	private static Vector pending;
	private static QueuedMessage current;
	// 0: slide in, 2: hold, 3: scroll out, 4: pause, 5: idle
	private static int state;
	private static int timer;
	private static int slideX;
	private static int currentWidth;

	static {
		history = new Vector();
		pending = new Vector();
		state = 5;
	}

	public static void paint(Graphics g) {
		int y = GameView.screenHeight - 23;
		int maxWidth = GameView.screenWidth - 50;
		if (MessageQueue.current == null) {
			return;
		}
		// The ticker is hidden while a center soft key with a non-empty title or a dialog center
		// command exists, since it would share that space.
		if (GameMenuScreen.getInstance().centerSoftKey != null && !GameMenuScreen.getInstance().centerSoftKey.title.equals("")
						|| (GameView.activeDialog != null && GameView.activeDialog.centerCommand != null)) {
			return;
		}
		if (GameMenuScreen.getInstance().rightSoftKey != null && !GameMenuScreen.getInstance().rightSoftKey.title.equals("")
						|| (GameView.activeDialog != null && GameView.activeDialog.rightCommand != null)) {
			// A right key or command narrows the strip by 40 pixels; on a 240-wide screen, 190
			// becomes 150.
			maxWidth -= 40;
		}
		// The clip keeps the sliding text inside the strip while slideX lies outside it.
		g.setClip(50, y, maxWidth, 23);
		g.setColor(0);
		g.fillRect(50, y, maxWidth, 23);
		MessageQueue.current.font.drawString(g, MessageQueue.current.text, MessageQueue.slideX, y + 6, 0);
	}

	public static void update() {
		if (MessageQueue.state == 0) {
			// Easing: each tick covers a third of the remaining gap to 50, with truncating
			// division. From 240: 240, 177, 135, 107, 88 and so on, until the gap is under 3 (at
			// 52). The snap also stops the stall that would come once the third rounds to 0.
			if ((MessageQueue.slideX += (50 - MessageQueue.slideX) / 3) - 50 < 3) {
				MessageQueue.slideX = 52;
				MessageQueue.state = 2;
				MessageQueue.timer = 0;
				return;
			}
		} else if (MessageQueue.state == 2) {
			// The hold lasts holdTicks+1 ticks.
			if (++MessageQueue.timer > MessageQueue.current.holdTicks) {
				MessageQueue.state = 3;
				MessageQueue.timer = 0;
				return;
			}
		} else if (MessageQueue.state == 3) {
			// Scrolls out 6 pixels per tick until the text's right end (slideX + width) passes
			// left of x=50.
			if ((MessageQueue.slideX += -6) + currentWidth < 50) {
				MessageQueue.state = 4;
				MessageQueue.timer = 0;
				return;
			}
		} else if (MessageQueue.state == 4) {
			// Pauses 11 ticks. Dropping the oldest only when size exceeds 50 lets history reach 51
			// entries after the add.
			if (++MessageQueue.timer > 10) {
				MessageQueue.state = 5;
				MessageQueue.timer = 0;
				if (MessageQueue.history.size() > 50) {
					MessageQueue.history.removeElementAt(0);
				}
				MessageQueue.history.addElement(MessageQueue.current);
				return;
			}
		} else if (MessageQueue.state == 5) {
			if (MessageQueue.pending.size() > 0) {
				QueuedMessage i = (QueuedMessage) MessageQueue.pending.firstElement();
				MessageQueue.pending.removeElementAt(0);
				// A pending message equal to the one just shown is discarded. The state stays
				// idle, so the next tick checks the following entry.
				if (MessageQueue.current != null && i.text.equals(MessageQueue.current.text)) {
					return;
				}
				MessageQueue.current = i;
				currentWidth = MessageQueue.current.font.getWidth(MessageQueue.current.text);
				MessageQueue.timer = 0;
				MessageQueue.state = 0;
				MessageQueue.slideX = GameView.screenWidth;
				return;
			}
			// With nothing pending, current is cleared, so paint returns at once.
			MessageQueue.current = null;
		}
	}

	public static void enqueue(String s) {
		pending.addElement(new QueuedMessage(s));
	}

	public static void enqueue(String s, byte holdTicks, Fonts font) {
		pending.addElement(new QueuedMessage(s, font, holdTicks));
	}

	public static boolean isIdle() {
		if ((MessageQueue.state == 5) && (MessageQueue.pending.size() == 0)) {
			return true;
		}
		return false;
	}
}
