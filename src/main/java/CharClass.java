/**
 * NetworkManager's name for ItemGroup (a character class of the skill table).
 */
final class CharClass extends ItemGroup {
}
