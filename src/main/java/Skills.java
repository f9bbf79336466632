/**
 * NetworkManager's name for the skill registry (ItemRegistry); every skill in it is a Skill.
 */
final class Skills {

	static void register(AnimatedSlot skill) {
		ItemRegistry.register(skill);
	}

	static Skill get(short id) {
		return (Skill) ItemRegistry.find(id);
	}
}
