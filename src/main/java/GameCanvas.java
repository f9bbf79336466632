/**
 * The name NetworkManager gives the engine: every member is Display2's.
 */
final class GameCanvas extends Display2 {
	private GameCanvas() {
	}
}
