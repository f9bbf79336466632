/**
 * NetworkManager's name for Enemy: the monsters it places on the map.
 */
final class Monster extends Enemy {

	Monster(byte seed, int typeIndex, int slot, int hp, short spawnX, short spawnY, byte state) {
		super(seed, typeIndex, slot, hp, spawnX, spawnY, state);
	}

	final PlayerData getTemplate() {
		return getType();
	}

	final void attack(GameCharacter target) {
		engage(target);
	}
}
