/**
 * Text entry with its font and a byte value.
 */
public final class Item2 {

	public String name;

	Fonts owner;

	public byte rank;

	public Item2(String name) {
		// Name-only entries get the default font and rank 20.
		this.owner = Fonts.defaultFont;
		this.name = name;
		this.rank = 20;
	}

	public Item2(String name, Fonts font, byte rank) {
		this.owner = font;
		this.name = name;
		this.rank = rank;
	}
}
