/**
 * NetworkManager's name for Effect's spawners.
 */
final class Effects {

	static void spawnAt(int index, int x, int y) {
		Effect.spawnAt(index, x, y);
	}

	static void spawnAttached(int index, GameCharacter target) {
		Effect.spawnAttached(index, target);
	}
}
