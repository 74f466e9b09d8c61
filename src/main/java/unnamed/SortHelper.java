/*
 * Holds a quicksort of a String array with a parallel long array that keeps each name paired with
 * its value. The instance fields play no part in the sort.
 */
package unnamed;

public class SortHelper {
   int count;
   static final int INITIAL_CAPACITY = 28;
   final HashUtil hashUtil = new HashUtil();

   SortHelper() {
   }

   public static void sortStringsWithLongs(String[] names, long[] values, int low, int high, int check) {
      try {
         if (low < high) {
            if (check == -1692036105) {
               throw new IllegalStateException();
            }

            int middle = (low + high) / 2;
            int store = low;
            String pivot = names[middle];
            names[middle] = names[high];
            names[high] = pivot;
            long pivotValue = values[middle];
            values[middle] = values[high];
            values[high] = pivotValue;

            for(int i = low; i < high; ++i) {
               if (check == -1692036105) {
                  return;
               }

               // Past the return above, check differs from the sentinel. So with a null pivot
               // every element moves left. Otherwise a non-null name moves left when compareTo is
               // below 0, or at most 0 on odd indices, so equal names alternate. Null names end up
               // after all strings.
               if (pivot == null || check != -1692036105 && null != names[i] && (check == -1692036105 || names[i].compareTo(pivot) < (i & 1))) {
                  String name = names[i];
                  names[i] = names[store];
                  names[store] = name;
                  long value = values[i];
                  values[i] = values[store];
                  values[store++] = value;
               }
            }

            names[high] = names[store];
            names[store] = pivot;
            values[high] = values[store];
            values[store] = pivotValue;
            sortStringsWithLongs(names, values, low, store - 1, 1641310180);
            sortStringsWithLongs(names, values, 1 + store, high, 1982706295);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ta.al(" + ')');
      }
   }
}
