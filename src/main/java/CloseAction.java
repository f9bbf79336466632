final class CloseAction implements Task {

    private MenuScreen menu;

    CloseAction(MenuScreen menu) {
        this.menu = menu;
    }

    public final void run() {
        // Forwards to the menu's onSelect; holds no other state.
        menu.onSelect();
    }
}
