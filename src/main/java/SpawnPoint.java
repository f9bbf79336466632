public final class SpawnPoint {
   public static Point[] templates;
   public int slot;
   public int posX;
   public int posY;
   public short rate;
   public Point template;
   /** posX and posY under the names the buff bar reads: start (s) and length (s); progress 0..19. */
   public int startTime;
   public int duration;
   public int progress;

   /**
    * templates must be assigned before construction. idx is a signed byte, so a negative value is
    * out of bounds. slot is left at 0.
    */
   public SpawnPoint(byte idx, int x, int y, short rateVal) {
      this.template = templates[idx];
      this.posX = x;
      this.posY = y;
      this.rate = rateVal;
      this.startTime = x;
      this.duration = y;
   }
}
