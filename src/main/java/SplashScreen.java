/*
 * Counts update calls in frame and chooses which strip of image to show: frames 0 to 3 show strips
 * 0 to 3, frames 4 to 6 hold strip 3, and from frame 7 the strip counts down. After frame 20 the
 * image is dropped, TileMap is reset and the login screen is shown again on every later update.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends GameScreen {

    public static Image image;

    public static int frame;

    private static int frameOffset;

    public final void update() {
        String step = "SP0";
        int subStep = 0;

        GameView.logStep(step, subStep);

        if (frame < 4) {
            frameOffset = frame;
        }

        GameView.logStep(step, ++subStep);

        if (frame > 20) {
            image = null;
            GameView.logStep("SP2", 0);
            TileMap.reset();
            GameView.logStep("SP3", 0);
            GameView.fonts.showLoginScreen();
        } else if (frame > 6) {
            GameView.logStep("SP4", 0);
            // Frame 7 gives 3 and frame 10 gives 0; from frame 11 the value is negative, so paint
            // shows only the black fill.
            frameOffset = 4 - (frame - 6);
        }

        GameView.logStep("SP5", 0);
        ++frame;
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameView.screenWidth, GameView.screenHeight);

        if (image == null) {
            return;
        }

        if (frameOffset < 0) {
            return;
        }

        // Strips are 71x51, stacked vertically, centred on screen.
        g.drawRegion(image, 0, frameOffset * 51, 71, 51, 0, GameView.screenWidth >> 1,
                GameView.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }
}
