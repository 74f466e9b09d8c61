/*
 * A RuntimeException whose message is built by String.format from a format and arguments. The file
 * also holds a static helper that totals the quantities of one item id in the container registered
 * under a given id.
 */
package unnamed;

public class FormattedException extends RuntimeException
{
   
   public FormattedException(String format, Object[] args) {
      super(String.format(format, args));
   }
   
   static int sumCountsFor(int id, int subId, int token) {
      try {
         // A missing container gives 0 rather than an error.
         ItemStore store = (ItemStore) BucketHashTable.lookupStatic(ItemStore.containers, id);
         if(store == null) {
            return 0;
         } else if(-1 == subId) {
            if(token == -133331120) {
               throw new IllegalStateException();
            } else {
               return 0;
            }
         } else {
            int sum = 0;
            
            // Adds up quantities at every index whose id matches. For example, ids [5,7,5] with
            // quantities [2,1,3] and subId 5 give 5.
            for(int i = 0; i < store.itemQuantities.length; ++i) {
               if(token == -133331120) {
                  throw new IllegalStateException();
               }
               
               if(store.itemIds[i] == subId) {
                  sum += store.itemQuantities[i];
               }
            }
            
            return sum;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ry.an(" + ')');
      }
   }
   
   static final int MAX_INDEX = 16383;
   static final int TABLE_SIZE = 256;
}
