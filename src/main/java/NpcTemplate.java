/**
 * NetworkManager's name for LevelInfo (an NPC type of the map table).
 */
final class NpcTemplate extends LevelInfo {
}
