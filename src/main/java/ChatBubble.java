/**
 * NetworkManager's name for Tooltip's speech bubble.
 */
final class ChatBubble {

	static void show(String text, int duration, GameCharacter owner) {
		Tooltip.showBubble(text, duration, owner);
	}
}
