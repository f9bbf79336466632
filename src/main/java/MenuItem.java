/*
 * Menu entry pairing a title with its Task; icon and lines start null.
 */
import javax.microedition.lcdui.Image;

public final class MenuItem {
   public String title;
   public Image icon;
   public Task action;
   public String[] lines;

   public MenuItem(String title, Task action) {
      this.title = title;
      this.action = action;
   }
}
