/**
 * The name GameCharacter gives the sprite store: every member is Sprites'.
 */
final class SpriteDrawer extends Sprites {
	private SpriteDrawer() {
	}
}
