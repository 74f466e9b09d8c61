/*
 * Provides three distinct ValueKind instances that callers compare by identity, each under two
 * alias names. A helper also copies an IntArray's values into a new int array.
 */
package unnamed;

public class ValueKind {
   public static final ValueKind FIRST = new ValueKind();
   public static final ValueKind SECOND = new ValueKind();
   public static final ValueKind THIRD = new ValueKind();

   ValueKind() {
   }

   public static int[] copyInts(IntArray array) {
      if (array == null) {
         array.ensureLoaded();
      }

      // The product array.length * -874743009 sizes both the copy and the loop, so values must
      // hold at least that many entries.
      int[] result = new int[array.length * -874743009];

      for(int i = 0; i < array.length * -874743009; ++i) {
         result[i] = array.values[i];
      }

      return result;
   }

   // The names the tri-state's users give the three instances: not known yet, yes, no.
   public static final ValueKind UNSET = FIRST;
   public static final ValueKind DEFAULT = FIRST;
   public static final ValueKind YES = SECOND;
   public static final ValueKind PRESENT = SECOND;
   public static final ValueKind NO = THIRD;
   public static final ValueKind ABSENT = THIRD;
}
