/*
 * Plain data holder with no constructor, so callers assign every field.
 */
import javax.microedition.lcdui.Image;

public final class MonsterTemplate {
	public byte range;
	public byte stepSize;
	public byte moveType;
	public byte flags;
	public int maxHp;
	public String name;
	public Image images[];
}
