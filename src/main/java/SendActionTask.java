final class SendActionTask implements Task {

    SendActionTask(NetworkManager manager) {
    }

    /**
     * Needs both a target NPC and a selected item. Sends the NPC's type level, the item id and 0.
     */
    public final void run() {
        AudioManager.getInstance().sendAction(GameCharacter.getPlayer().targetNpc.type.level, Display2.selectedItem.id, 0);
    }
}
