/**
 * Chat text input widget.
 * 
 * Singleton holding the chat input field together with its "Chat" and
 * "Xóa" buttons.
 * 
 */
public final class ChatBox {

	/** Singleton instance */
	private static ChatBox instance;

	/** Chat input text field widget */
	public InputBox chat;

	/** Whether the chat box is currently visible */
	public boolean visible = false;

	/** Owning menu screen */
	GameMenuScreen owner;

	/** Button for sending chat messages */
	public MenuItem chatButton = new MenuItem("Chat", new ThrottledSendTask(this));

	/** "Xóa" (delete) button */
	public MenuItem deleteButton = new MenuItem("X\u00f3a", new EmptyTextCheck(this));

	/**
	 * Singleton accessor - creates instance if needed.
	 * 
	 * Lazy initialization pattern - instance created on first call.
	 * 
	 * @return the singleton ChatBox instance
	 */
	public static ChatBox getInstance() {
		if (ChatBox.instance == null) {
			// Construction reads MainCanvas.instance and GameScreen.topBarHeight, so both must be
			// set before the first call.
			ChatBox.instance = new ChatBox();
		}
		return ChatBox.instance;
	}

	long lastTime = 0;

	/**
	 * Protected constructor; use getInstance().
	 * 
	 * Configures the chat input widget.
	 */
	protected ChatBox() {
		// Field initializers, including the two button tasks built on this, have already run; chat
		// stays null until this line.
		this.chat = new InputBox();
		this.chat.type = 2;
		this.chat.x = MainCanvas.instance.getScreenWidth() - 4;
		this.chat.y = GameScreen.topBarHeight + 2;
		this.chat.closable = true;
		this.chat.setHeight(40);
	}
}
