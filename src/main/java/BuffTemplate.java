/**
 * NetworkManager's name for Point (a buff kind).
 */
final class BuffTemplate extends Point {
}
