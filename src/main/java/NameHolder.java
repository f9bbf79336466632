/**
 * Simple POJO wrapper for a name string.
 * 
 * The name may contain a "#" placeholder, which LocalizedText replaces
 * with a number.
 */
public final class NameHolder {

	/** The name string value (may contain placeholders) */
	public String name;
}
