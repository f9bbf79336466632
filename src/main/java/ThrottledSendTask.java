/**
 * Sends the chat box's text through its owner at most once every 3 seconds, then clears the text
 * and hides the box. A call within 3 seconds of the last send does nothing and keeps the text.
 */
final class ThrottledSendTask implements Task {

    private ChatBox owner;

    ThrottledSendTask(ChatBox owner) {
        this.owner = owner;
    }

    public final void run() {
        if (this.owner.owner != null) {
            long currentTime;
            if ((currentTime = System.currentTimeMillis()) - this.owner.lastTime
                    < 3000L) {
                return;
            }

            this.owner.lastTime = currentTime;
            this.owner.owner.sendMessage(this.owner.chat.getText());
            this.owner.chat.setText("");
            this.owner.visible = false;
        }
    }
}
