/**
 * Task that resets the state of the screen that owns the held close command.
 */
final class ReloadScreenAction implements Task {

    private CloseCommand screen;

    ReloadScreenAction(CloseCommand screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.owner.resetState();
    }
}
