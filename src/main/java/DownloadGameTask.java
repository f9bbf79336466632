/**
 * Asks the platform to open the stored URL, then tells the MIDlet it is destroyed even when that
 * request throws, and finally clears GameView.pendingTask.
 */
final class DownloadGameTask implements Task {

    private final String url;

    DownloadGameTask(GameView display, String url) {
        this.url = url;
    }

    public final void run() {
        try {
            GameMidlet.instance.platformRequest(this.url);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("NinjaUtil.downloadGame()");
        } finally {
            GameMidlet.instance.notifyDestroyed();
        }

        GameView.pendingTask = null;
    }
}
