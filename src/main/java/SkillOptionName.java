/**
 * NetworkManager's name for NameHolder (a skill option name of the skill table).
 */
final class SkillOptionName extends NameHolder {
}
