/**
 * NetworkManager's name for the item template registry (RecordRegistry).
 */
final class ItemTemplates {

	static void register(ItemTemplate template) {
		RecordRegistry.register(template);
	}

	static ItemTemplate get(short id) {
		return RecordRegistry.find(id);
	}
}
