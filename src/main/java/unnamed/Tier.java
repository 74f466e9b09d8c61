/*
 * Defines six fixed Tier constants, each with an id, a slot and a weight stored multiplied by
 * constants and multiplied by other constants on read. Lookups by id search the protocol list from
 * HttpConnector and fall back to ZERO when nothing matches. The class also starts the request
 * worker thread under a shared lock and draws thick lines by filling two triangles.
 */
package unnamed;

public class Tier implements ByteCodec2 {

   static final Tier listAllFour;
   static final int SIZE = 14;
   final int id;
   static final Tier TWO;
   final int weight;
   static final Tier THREE;
   public static final int MAX_SIZE = 2048;
   final int slot;
   static final Tier ZERO = new Tier(0, 0, null, 0);
   static final int MASK = 127;
   static final Tier FIVE;
   static final String TOKEN_PATH = "game-session/v1/tokens";
   static final int BITS = 32;
   static final Tier ONE;

   static {
      // ONE to FIVE are built here, after ZERO, and the listAll methods return all six in id
      // order.
      TWO = new Tier(2, 2, (String)null, 3);
      THREE = new Tier(3, 3, (String)null, 6);
      listAllFour = new Tier(4, 4, (String)null, 1);
      FIVE = new Tier(5, 5, (String)null, 3);
      ONE = new Tier(1, 1, (String)null, 9);
   }

   static void startWorker(int dummy) {
      try {
         synchronized(RequestWorker.monitor) {
            // The check and the later write both run under the monitor, so two callers cannot both
            // see a zero count and start two threads.
            if(0 == RequestWorker.pendingCount * -1733720249) {
               Mode3.thread = new Thread(new RequestWorker());
               client.registerWorker(-1);
               // Daemon status must be set before start, since Thread rejects the change on a live
               // thread; a daemon worker does not keep the JVM running.
               Mode3.thread.setDaemon(true);
               Mode3.thread.start();
               Mode3.thread.setPriority(5);
            }

            // Storing a non-zero value here means later calls find the count non-zero and start no
            // second thread while that value stays.
            RequestWorker.pendingCount = -912242968;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fi.an(" + ')');
      }
   }

   int getWeight() {
      return this.weight * 636554663;
   }

   Tier(int id, int slot, String name, int weight) {
      this.id = -994793701 * id;
      this.slot = -1596021595 * slot;
      this.weight = weight * 253676055;
   }

   public static int weightOf(Tier tier, int dummy) {
      if(tier == null) {
         return tier.getSlotScaled(dummy);
      }

      try {
         return tier.weight * 636554663;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fi.ai(" + ')');
      }
   }

   @Override
   public int columnCount() {
      return this.slot * 1466475309;
   }

   /**
    * Each call builds a new array, so a caller may change it without affecting other callers.
    */
   static Tier[] listAll() {
      return new Tier[]{ZERO, ONE, TWO, THREE, listAllFour, FIVE};
   }

   static Tier[] listAllCopy() {
      return new Tier[]{ZERO, ONE, TWO, THREE, listAllFour, FIVE};
   }

   static Tier[] listAllB() {
      return new Tier[]{ZERO, ONE, TWO, THREE, listAllFour, FIVE};
   }

   static Tier[] listAllC() {
      Tier[] tiers = new Tier[]{ZERO, ONE, TWO, THREE, listAllFour, FIVE};
      return tiers;
   }

   @Override
   public int rowCount() {
      return this.slot * 1466475309;
   }

   /**
    * Uses findById over the protocol list; an unmatched id yields ZERO rather than null, so
    * callers need no null check.
    */
   static Tier fromId(int id) {
      Tier tier = (Tier)AnimThreadFactory.findById(HttpConnector.getProtocols(1131056131), id, (byte)1);
      if(tier == null) {
         tier = ZERO;
      }

      return tier;
   }

   static Tier fromIdB(int id) {
      Tier tier = (Tier)AnimThreadFactory.findById(HttpConnector.getProtocols(1131056131), id, (byte)1);
      if(tier == null) {
         tier = ZERO;
      }

      return tier;
   }

   static Tier fromIdC(int id) {
      Tier tier = (Tier)AnimThreadFactory.findById(HttpConnector.getProtocols(1131056131), id, (byte)1);
      if(tier == null) {
         tier = ZERO;
      }

      return tier;
   }

   public static boolean hasFlag(int flags, byte guard) {
      try {
         // Tests only bit 0, so flags 5 gives true and flags 4 gives false; a guard of 1 or more
         // throws when the bit is set.
         if((flags & 1) != 0) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            return true;
         }

         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fi.aj(" + ')');
      }
   }

   @Override
   public int indexOf(byte dummy) {
      try {
         return this.slot * 1466475309;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fi.aj(" + ')');
      }
   }

   int getWeightScaled() {
      return this.weight * 636554663;
   }

   static Tier fromIdD(int id) {
      Tier tier = (Tier)AnimThreadFactory.findById(HttpConnector.getProtocols(1131056131), id, (byte)1);
      if(tier == null) {
         tier = ZERO;
      }

      return tier;
   }

   int getWeightHash() {
      return this.weight * 636554663;
   }

   // Draws a line of the given width as two filled triangles.
   static final void drawLine(int startX, int startY, int endX, int endY, int tintColor, int baseLine, int priority) {
      try {
         int dX = endX - startX;
         int dY = endY - startY;
         int absDX;
         if(dX >= 0) {
            if(priority == 194038523) {
               throw new IllegalStateException();
            }

            absDX = dX;
         } else {
            absDX = -dX;
         }

         int absDY;
         if(dY >= 0) {
            if(priority == 194038523) {
               throw new IllegalStateException();
            }

            absDY = dY;
         } else {
            absDY = -dY;
         }

         // The longer axis sets the step count, so the fixed-point steps below stay within one
         // unit per step.
         int length = absDX;
         if(length < absDY) {
            if(priority == 194038523) {
               return;
            }

            length = absDY;
         }

         // A zero-length line draws nothing, which also keeps the divisions below from dividing by
         // zero.
         if(length == 0) {
            if(priority == 194038523) {
               throw new IllegalStateException();
            }

            return;
         }

         // The steps are the direction scaled to 16.16 fixed point along the longer axis; negating
         // one of them gives the perpendicular used to offset the edges.
         int stepX = (dX << 16) / length;
         int stepY = (dY << 16) / length;
         if(stepY <= stepX) {
            if(priority == 194038523) {
               throw new IllegalStateException();
            }

            stepX = -stepX;
         } else {
            stepY = -stepY;
         }

         // Multiplying by baseLine and shifting by 17 takes half the width along each axis, and
         // the +1 variants round the other half. Example: (0,0) to (10,0) with baseLine 4 gives
         // stepX -65536 and stepY 0, so the y offsets are -2 and +2 and the quad spans y -2 to 2
         // over x 0 to 10.
         int halfYLow = baseLine * stepY >> 17;
         int halfYHigh = baseLine * stepY + 1 >> 17;
         int halfXLow = baseLine * stepX >> 17;
         int halfXHigh = baseLine * stepX + 1 >> 17;
         // The endpoints are shifted by the Drawing offsets into local drawing coordinates before
         // the corners are built.
         int localX = startX - Drawing.offsetX;
         int localY = startY - Drawing.offsetY;
         int x0 = localX + halfYLow;
         int x1 = localX - halfYHigh;
         int x2 = localX + dX - halfYHigh;
         int x3 = localX + dX + halfYLow;
         int y0 = localY + halfXLow;
         int y1 = localY - halfXHigh;
         int y2 = localY + dY - halfXHigh;
         int y3 = localY + dY + halfXLow;
         // The four corners are split into triangles 0-1-2 and 0-2-3; bounds are set before each
         // fill, and fillTriangle takes the y values before the x values.
         Rasterizer2.setTriangleBounds(x0, x1, x2);
         Rasterizer2.fillTriangle(y0, y1, y2, x0, x1, x2, 0.0F, 0.0F, 0.0F, tintColor);
         Rasterizer2.setTriangleBounds(x0, x2, x3);
         Rasterizer2.fillTriangle(y0, y2, y3, x0, x2, x3, 0.0F, 0.0F, 0.0F, tintColor);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fi.mm(" + ')');
      }
   }

   int getSlotScaled(int dummy) {
      try {
         return this.slot * 636554663;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fi.ai(" + ')');
      }
   }

}
