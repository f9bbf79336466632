/**
 * Shows a message telling the user that the text message was not sent.
 */
final class SendFailedAction implements Task {
    public final void run() {
        GameView.showMessage("Tin nhắn gửi không thành công.");
    }
}
