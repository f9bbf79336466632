final class SendActionTask implements Task {

    SendActionTask(NetworkManager manager) {
    }

    /**
     * Sends the NPC's type id, the chosen line of the NPC menu and 0.
     */
    public final void run() {
        GameService.getInstance().sendNpcOption(GameCharacter.getPlayer().targetNpc.type.id, GameView.menu.selected, 0);
    }
}
