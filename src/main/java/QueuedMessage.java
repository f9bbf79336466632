/**
 * A MessageQueue message: its text, its font and how many ticks it holds.
 */
public final class QueuedMessage {

	public String text;

	Fonts font;

	public byte holdTicks;

	public QueuedMessage(String text) {
		// Text-only entries get the default font and a hold of 20 ticks.
		this.font = Fonts.defaultFont;
		this.text = text;
		this.holdTicks = 20;
	}

	public QueuedMessage(String text, Fonts font, byte holdTicks) {
		this.font = font;
		this.text = text;
		this.holdTicks = holdTicks;
	}
}
