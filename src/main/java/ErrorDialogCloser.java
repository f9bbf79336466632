/*
 * Listener for the error form: any command switches the display back to MainCanvas.instance and
 * clears GameView.errorShown; the dialog argument is not kept.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

final class ErrorDialogCloser implements CommandListener {

    ErrorDialogCloser(ErrorDialog errorDialog) {
    }

    public final void commandAction(Command cmd, Displayable display) {
        Display.getDisplay(GameMidlet.instance).setCurrent(MainCanvas.instance);
        GameView.errorShown = false;
    }
}
