/**
 * NetworkManager's name for SaveData (a skill group).
 */
final class SkillTemplate extends SaveData {
}
