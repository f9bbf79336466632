/**
 * A MessageQueue message: its text, its font and how many ticks it holds.
 */
public final class Item2 {

	public String text;

	Fonts font;

	public byte holdTicks;

	public Item2(String text) {
		// Text-only entries get the default font and a hold of 20 ticks.
		this.font = Fonts.defaultFont;
		this.text = text;
		this.holdTicks = 20;
	}

	public Item2(String text, Fonts font, byte holdTicks) {
		this.font = font;
		this.text = text;
		this.holdTicks = holdTicks;
	}
}
