/*
 * Run by the sell command. Shows a menu of three sell tasks, each built with this action;
 * SellManyAction reaches the owner's showSellManyPrompt through it.
 */
import java.util.Vector;

final class SellAction implements Task {

	final GameMenuScreen owner;

	SellAction(GameMenuScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		Vector menu = new Vector();
		menu.addElement(new MenuItem("B\u00e1n", new SellOneItemAction(this)));
		menu.addElement(new MenuItem("B\u00e1n nhi\u1ec1u", new SellManyAction(this)));
		menu.addElement(new MenuItem("B\u00e1n h\u1ebft", new SellAllAction(this)));
		GameView.menu.show(menu);
	}
}
