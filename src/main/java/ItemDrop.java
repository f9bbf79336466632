/**
 * NetworkManager's name for MoveSprite: the item drops it places on the map.
 */
final class ItemDrop extends MoveSprite {

	ItemDrop(short id, short templateId, int startX, int startY, int x, int y) {
		super(id, templateId, startX, startY, x, y);
	}

	ItemDrop(short id, short templateId, int x, int y) {
		super(id, templateId, x, y);
	}
}
