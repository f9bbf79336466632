/**
 * NetworkManager's name for GameStrings.
 */
final class Texts extends GameStrings {
}
