/**
 * NetworkManager's name for PlayerData (a monster type of the map table).
 */
final class MonsterTemplate extends PlayerData {
}
