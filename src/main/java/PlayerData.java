import javax.microedition.lcdui.Image;

public final class PlayerData {
	public byte level;
	public byte lives;
	public byte state;
	public byte flags;
	public int score;
	public String name;
	public Image images[];
}
