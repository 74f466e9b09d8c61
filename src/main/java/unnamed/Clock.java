/*
 * Produces millisecond timestamps from System.currentTimeMillis that are adjusted when the clock
 * reading is seen to drop. The four synchronized time methods run identical steps over the shared
 * lastTick and offset fields. Each compares the new reading with the stored previous one, grows
 * offset by the backward gap, stores the reading and returns it plus offset. A call through any of
 * them therefore moves the state that the others see.
 */
package unnamed;

public final class Clock {
   static final byte LIMIT = 127;
   static long lastTick;
   static long offset;
   public static final int INTERVAL_MS = 1400;

   /**
    * Always throws, so the class is used only through its static members.
    */
   Clock() throws Throwable {
      throw new Error();
   }

   public static int readInt(PacketReader reader, int index) {
      return reader.map.getIntWithFlag(index, (byte)16);
   }

   // Keeps the returned time from going backwards when the system clock is set back.
   public static final synchronized long nextTime() {
      long now = System.currentTimeMillis();
      if(now < 6998361374993481925L * lastTick) {
         offset += -6208404005341397613L * (lastTick * 6998361374993481925L - now);
      }

      lastTick = -8215479612990390771L * now;
      return now + -1414773568773019493L * offset;
   }

   public static final synchronized long currentTime() {
      long now = System.currentTimeMillis();
      if(now < 6998361374993481925L * lastTick) {
         offset += -6208404005341397613L * (lastTick * 6998361374993481925L - now);
      }

      lastTick = -8215479612990390771L * now;
      return now + -1414773568773019493L * offset;
   }

   public static final synchronized long monotonicTime() {
      long now = System.currentTimeMillis();
      if(now < 6998361374993481925L * lastTick) {
         offset += -6208404005341397613L * (lastTick * 6998361374993481925L - now);
      }

      lastTick = -8215479612990390771L * now;
      return now + -1414773568773019493L * offset;
   }

   public static final synchronized long elapsedTime() {
      long now = System.currentTimeMillis();
      if(now < 6998361374993481925L * lastTick) {
         offset += -6208404005341397613L * (lastTick * 6998361374993481925L - now);
      }

      lastTick = -8215479612990390771L * now;
      return now + -1414773568773019493L * offset;
   }
}
