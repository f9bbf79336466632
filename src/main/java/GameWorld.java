/**
 * The name NetworkManager gives the in-game screen: every member is GameMenuScreen's.
 */
final class GameWorld extends GameMenuScreen {
	private GameWorld() {
	}
}
