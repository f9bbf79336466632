/**
 * Simple POJO wrapper for a name string.
 * 
 * The name may contain a "#" placeholder, which SkillOption replaces
 * with a number.
 */
public final class SkillOptionName {

	/** The name string value (may contain placeholders) */
	public String name;
}
