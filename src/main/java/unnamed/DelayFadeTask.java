/*
 * A Task2 that stays unfinished while its timer is below its duration. Each isDone variant decodes
 * both fields, compares them, and while the timer is lower advances it by one fixed encoded step
 * and returns false. The checked variant also throws when its guard is not the expected value
 * while the delay is still running. A static helper checks a PackedArray's presence, type and
 * resizability.
 */
package unnamed;

public class DelayFadeTask extends Task2 {
   public static final int DELAY_LIMIT = 50;
   // Both fields are stored multiplied by a constant and decoded on every read.
   long timer;
   int duration;

   @Override
   public boolean isDone() {
      // The timer is never reset here, so once it reaches the duration every later call returns
      // true.
      if (timer * -8054695339265180545L < (long) (-1336921829 * duration)) {
         timer += -8778026313195125889L;
         return false;
      } else {
         return true;
      }
   }

   @Override
   public boolean isDoneChecked(int guard) {
      try {
         if (timer * -8054695339265180545L < (long) (-1336921829 * duration)) {
            if (guard != 1822823713) {
               throw new IllegalStateException();
            } else {
               timer += -8778026313195125889L;
               return false;
            }
         } else {
            return true;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rb.ap(" + ')');
      }
   }

   @Override
   public boolean isDoneOffset() {
      // This check decodes duration with the same multiplier as the other checks, so it ends at
      // the same point.
      if (timer * -8054695339265180545L < (long) (-1336921829 * duration)) {
         timer += -8778026313195125889L;
         return false;
      } else {
         return true;
      }
   }

   @Override
   public boolean isDoneAlt() {
      if (timer * -8054695339265180545L < (long) (-1336921829 * duration)) {
         timer += -8778026313195125889L;
         return false;
      } else {
         return true;
      }
   }

   public DelayFadeTask(Task2 parent, int delay) {
      super(parent);
      // The delay is kept multiplied by a constant, like timer; timer starts at its default of
      // zero, which decodes to zero.
      duration = delay * -159006445;
      name = "DelayFadeTask";
   }

   /**
    * With guard below 262144 it throws for a null array, for a type mismatch when type is given,
    * and for a non-resizable array when requireResizable is set. Any RuntimeException raised
    * inside reaches the caller wrapped by ExceptionWrapper.
    */
   static void validateEntry(PackedArray array, ValueType type, boolean requireResizable, int guard) {
      try {
         validation:
         {
            if (null == array) {
               if (guard >= 262144) {
                  break validation;
               }

               throw new RuntimeException();
            }

            if (null != type) {
               if (guard >= 262144) {
                  break validation;
               }

               if (array.type != type) {
                  if (guard >= 262144) {
                     throw new IllegalStateException();
                  }

                  throw new RuntimeException();
               }
            }

            if (requireResizable) {
               if (guard >= 262144) {
                  throw new IllegalStateException();
               }

               if (!array.resizable) {
                  if (guard >= 262144) {
                     throw new IllegalStateException();
                  }

                  throw new RuntimeException();
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rb.ax(" + ')');
      }
   }
}
