/**
 * NetworkManager's name for NpcActor: the NPCs it places on the map.
 */
final class Npc extends NpcActor {

	Npc(int id, int posX, int posY, int typeIndex) {
		super(id, posX, posY, typeIndex);
	}
}
