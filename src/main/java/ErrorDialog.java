/*
 * Shows an LCDUI form listing one error log chosen by code (0 for update, 1 for paint, 2 for
 * session errors), followed by the detail string. GameView.errorShown is set before the display
 * switches, and ErrorDialogCloser clears it when close is pressed. After showing the form, the
 * running thread sleeps for 30 seconds.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

final class ErrorDialog implements Runnable {

    private final int code;
    private final String detail;

    ErrorDialog(int code, String detail) {
        this.code = code;
        this.detail = detail;
    }

    @Override
    public final void run() {
        String title = "";
        Vector errors = null;

        if (this.code == 0) {
            title = "UPDATE THREAD ERROR";
            errors = GameView.updateErrors;
        }

        if (this.code == 1) {
            title = "PAINT THREAD ERROR";
            errors = GameView.paintErrors;
        }

        if (this.code == 2) {
            title = "SESSION THREAD ERROR";
            errors = GameView.sessionErrors;
        }

        Form form = new Form(title);
        form.addCommand(new Command("close", Command.OK, 0));
        form.setCommandListener(new ErrorDialogCloser(this));

        // The code must be 0, 1 or 2; any other value leaves errors null, and this call throws
        // before the form is shown.
        for (int i = 0; i < errors.size(); i++) {
            form.append((String) errors.elementAt(i));
        }

        form.append(this.detail);
        GameView.errorShown = true;
        Display.getDisplay(GameMidlet.instance).setCurrent(form);

        try {
            Thread.sleep(30000L);
        } catch (InterruptedException ignored) {
        }
    }
}
