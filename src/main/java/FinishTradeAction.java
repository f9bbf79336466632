/**
 * Trade's "Xong" key: closes the trade panel once tradeStep has reached 2.
 */
final class FinishTradeAction implements Task {

	private GameMenuScreen owner;

	FinishTradeAction(GameMenuScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.checkCanClose();
	}
}
