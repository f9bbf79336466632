/**
 * Closes the open dialog, then sends a type 37 message holding the stored int through
 * GameService's client; a failed send is only printed.
 */
final class AcceptInviteAction implements Task {
    private final int value;

    AcceptInviteAction(NetworkManager manager, int value) {
        this.value = value;
    }

    public final void run() {
        GameView.closeDialog();
        GameService manager = GameService.getInstance();
        ByteMessage msg = null;

        try {
            (msg = new ByteMessage((byte) 37)).getDataOutput().writeInt(this.value);
            manager.client.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            msg.close();
        }

    }
}
