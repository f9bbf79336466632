/*
 * Handles a choice in an NPC menu whose entries start at a fixed offset. A row with extra strings
 * opens a submenu of them; otherwise the choice goes straight to the server.
 */
import java.util.Vector;

final class ListOptionsAction implements Task {
    private final int offset;

    ListOptionsAction(NetworkManager network, int offset) {
        this.offset = offset;
    }

    public final void run() {
        // Element 0 of the row is skipped below and elements 1 onward become submenu labels, so a
        // row of length 3 yields two entries.
        if (GameCharacter.getPlayer().targetNpc.type.rows[GameView.menu.selected - offset].length > 1) {
            final Vector v = new Vector();
            final String[] menuOpts = new String[GameCharacter.getPlayer().targetNpc.type.rows[GameView.menu.selected - offset].length - 1];
            final int selection = GameView.menu.selected - offset;
            for (int i = 1; i < GameCharacter.getPlayer().targetNpc.type.rows[selection].length; ++i) {
                menuOpts[i - 1] = GameCharacter.getPlayer().targetNpc.type.rows[selection][i];
                v.addElement(new MenuItem(menuOpts[i - 1], new SubOptionAction(this, selection)));
            }
            GameView.menu.show(v);
        }
        else {
            // Sends the raw menu index, not the offset-adjusted row, with sub-option 0.
            GameService.getInstance().sendNpcOption(GameCharacter.getPlayer().targetNpc.type.id, GameView.menu.selected, 0);
        }
    }
}
