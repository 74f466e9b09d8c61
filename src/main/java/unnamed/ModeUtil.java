/*
 * Translates a numeric type code into a ValueType by reading VariantTable.typeCodes. Mode 1 gives
 * integer, 2 gives string and 3 gives long, and any other mode gives null. The class only holds
 * static members; its constructor throws Error, so it is never instantiated.
 */
package unnamed;

public class ModeUtil {
   static final int MODE_THREE = 3;
   static final int MODE_ONE = 1;
   static final int MODE_TWENTY_FOUR = 24;
   static ResourceResolver sharedState;
   static final int MODE_THREE_ALT = 3;
   static final int MODE_ZERO = 0;

   public static ValueType modeForCode(int code, byte guard) {
      try {
         // A code outside the typeCodes array throws ArrayIndexOutOfBoundsException, which is
         // rethrown wrapped.
         int mode = VariantTable.typeCodes[code];
         if(1 == mode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            return ValueType.TAG_INTEGER;
         }

         if(mode == 2) {
            return ValueType.TAG_STRING;
         }

         if(3 == mode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            return ValueType.TAG_LONG;
         }

         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kz.aj(" + ')');
      }
   }

   public static void clearIfIdle(Applet2 applet) {
      if(applet == null) {
         applet.release();
      } else {
         // idleSince is reset only for the current applet and only while it is not busy.
         if(applet == Applet2.current && !Applet2.busy) {
            Applet2.idleSince = 0L;
         }

      }
   }

   static int codeForMode(int code, CacheEntry entry, boolean flag, byte guard) {
      try {
         // Returns 2 for every input; none of the arguments are read.
         return 2;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kz.cy(" + ')');
      }
   }

   ModeUtil() throws Throwable {
      throw new Error();
   }
}
