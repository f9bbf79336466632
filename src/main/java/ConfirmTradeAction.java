final class ConfirmTradeAction implements Task {

        private GameMenuScreen owner;

        ConfirmTradeAction(GameMenuScreen owner) {
            this.owner = owner;
        }

        /**
         * Sends ownTradeItems and sets tradeStep to 2. ConfirmAction sends the same slots and sets 1.
         */
        public final void run() {
            GameService.getInstance().sendItems(GameMenuScreen.ownTradeItems);
            this.owner.tradeStep = 2;
        }
    }
