final class SendSmsTask implements Task {

    private final String name;
    private final short kind;

    SendSmsTask(GameView display, String name, short kind) {
        this.name = name;
        this.kind = kind;
    }

    /**
     * Passes the stored name and kind to sendSms, then clears pendingTask.
     */
    public final void run() {
        MiscUtil.sendSms(this.name, this.kind);
        GameView.pendingTask = null;
    }
}
