/**
 * NetworkManager's name for LocalizedText (a skill requirement with its value).
 */
final class SkillOption extends LocalizedText {
	/** The names the skill table is read into; index and source are copied from them. */
	short value;
	NameHolder optionName;
}
