/**
 * NetworkManager's name for the notice queue at the top of the screen (MessageQueue).
 */
final class InfoBar {

	static void add(String text) {
		MessageQueue.enqueue(text);
	}

	static void add(String text, byte rank, Fonts font) {
		MessageQueue.enqueue(text, rank, font);
	}
}
