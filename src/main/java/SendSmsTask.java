final class SendSmsTask implements Task {

    private final String text;
    private final short number;

    SendSmsTask(GameView display, String text, short number) {
        this.text = text;
        this.number = number;
    }

    /**
     * Passes the stored text and number to sendSms, then clears pendingTask.
     */
    public final void run() {
        MiscUtil.sendSms(this.text, this.number);
        GameView.pendingTask = null;
    }
}
