final class ConfirmTakeAction implements Task {

        private GameMenuScreen owner;

        ConfirmTakeAction(GameMenuScreen owner) {
            this.owner = owner;
        }

        /**
         * Sends slotsH and sets touchIndex to 2. ConfirmAction sends the same slots and sets 1.
         */
        public final void run() {
            AudioManager.getInstance().sendItems(GameMenuScreen.slotsH);
            this.owner.touchIndex = 2;
        }
    }
