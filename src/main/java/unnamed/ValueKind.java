package unnamed;

public class ValueKind {
   /**
    * These are three distinct instances compared by identity. The class holds no state.
    */
   public static final ValueKind FIRST = new ValueKind();
   public static final ValueKind SECOND = new ValueKind();
   public static final ValueKind THIRD = new ValueKind();

   ValueKind() {
   }

   public static int[] copyInts(IntArray array) {
      if (array == null) {
         array.ensureLoaded();
      }

      int[] result = new int[array.length * -874743009];

      for(int i = 0; i < -1705871282 * array.length; ++i) {
         result[i] = array.values[i];
      }

      return result;
   }
}
