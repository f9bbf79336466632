public final class SpawnPoint {
   public static Point[] templates;
   public int progress;
   public int posX;
   public int posY;
   public short rate;
   public Point template;

   /**
    * templates must be assigned before construction. idx is a signed byte, so a negative value is
    * out of bounds. progress is left at 0.
    */
   public SpawnPoint(byte idx, int x, int y, short rateVal) {
      this.template = templates[idx];
      this.posX = x;
      this.posY = y;
      this.rate = rateVal;
   }
}
