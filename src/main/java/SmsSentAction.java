/**
 * Shows a fixed confirmation message when run; it sends nothing itself.
 */
final class SmsSentAction implements Task {
    public final void run() {
        GameView.showMessage("Chúc mừng bạn đã gửi tin nhắn dự đoán thành công.");
    }
}
