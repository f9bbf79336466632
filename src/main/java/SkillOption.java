/**
 * Text built from a template with a "#" placeholder.
 * 
 * Holds:
 * - Template string from SkillOptionName (with "#" placeholder)
 * - Integer parameter to substitute into the template
 * 
 */
public final class SkillOption {

	/**
	 * Template string containing placeholder "#"
	 */
	public SkillOptionName optionName;

	/**
	 * Integer parameter to substitute for placeholder
	 */
	public int value;

	/** Cached result of getText() to avoid recalculation */
	private String cachedText;

	/**
	 * Get the formatted text with placeholder substituted.
	 * 
	 * Process:
	 * 1. If already formatted, return cached result
	 * 2. Replace "#" in template with "+" followed by value
	 * 3. Cache and return result
	 * 
	 * @return formatted text with parameter substituted
	 */
	public final String getText() {
		// Built once; later changes to optionName or value are not seen. Name "Atk #" with value 5
		// gives "Atk +5".
		if (this.cachedText == null) {
			// Replace "#" placeholder with "+[value]" and cache the result
			this.cachedText = MiscUtil.replaceAll(this.optionName.name, "#", (new StringBuffer())
					.append("+").append(this.value).toString());
		}
		return this.cachedText;
	}
}
