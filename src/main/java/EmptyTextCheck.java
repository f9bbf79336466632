/**
 * Task that refreshes the chat box's text field and hides the box when the text is empty.
 */
final class EmptyTextCheck implements Task {

    private ChatBox owner;

    EmptyTextCheck(ChatBox owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.chat.update();

        if (this.owner.chat.getText().equals("")) {
            this.owner.visible = false;
        }
    }
}
