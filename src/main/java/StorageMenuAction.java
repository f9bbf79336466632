/*
 * Opens the storage menu with two entries, sorting and withdrawing; both are built around this
 * action so they can reach its host screen.
 */
import java.util.Vector;

final class StorageMenuAction implements Task {
    /**
     * The screen the entries act on; WithdrawAction reads it through this action.
     */
    final GameMenuScreen host;

    StorageMenuAction(GameMenuScreen host) {
        this.host = host;
    }

    public final void run() {
        final Vector v = new Vector();
        v.addElement(new MenuItem("Sắp xếp", new SortAction2(this)));
        v.addElement(new MenuItem("Rút tiền", new WithdrawAction(this)));
        GameView.menu.show(v);
    }
}
