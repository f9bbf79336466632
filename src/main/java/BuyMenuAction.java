/*
 * Shows a two-entry menu for one item; each entry's task gets this action and the item, and
 * reaches the owning screen through the game field.
 */
import java.util.Vector;

final class BuyMenuAction implements Task {

	final GameMenuScreen game;
	private final ItemInfo item;

	BuyMenuAction(final GameMenuScreen _game, final ItemInfo _item) {
		this.game = _game;
		this.item = _item;
	}

	@Override
	public final void run() {
		final Vector dialogList = new Vector();
		dialogList.addElement(new MenuItem("Mua", new BuyOneAction(this, this.item)));
		dialogList.addElement(new MenuItem("Mua nhiều", new BuyManyAction(this, this.item)));
		GameView.menu.show(dialogList);
	}
}
