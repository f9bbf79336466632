public final class Buff {
   public static BuffTemplate[] templates;
   public int progress;
   public int startTime;
   public int duration;
   public short rate;
   public BuffTemplate template;

   /**
    * templates must be assigned before construction. idx is a signed byte, so a negative value is
    * out of bounds. progress is left at 0.
    */
   public Buff(byte idx, int startTime, int duration, short rate) {
      this.template = templates[idx];
      this.startTime = startTime;
      this.duration = duration;
      this.rate = rate;
   }
}
