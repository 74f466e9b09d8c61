/*
 * A cache entry that holds its value through a SoftReference, so the garbage collector may clear
 * the value under memory pressure and all three getters then return null; it reports itself as
 * soft and reclaimable.
 */
package unnamed;

import java.lang.ref.SoftReference;

public class SoftCacheEntry extends CacheEntry {

   SoftReference ref;

   public static boolean isFlagged(VarStore store) {
      return store.dirty;
   }

   SoftCacheEntry(Object value, int size) {
      super(size);
      this.ref = new SoftReference(value);
   }

   @Override
   Object getValue() {
      return this.ref.get();
   }

   @Override
   Object peekValue() {
      return this.ref.get();
   }

   @Override
   Object getCurrent() {
      return this.ref.get();
   }

   @Override
   boolean isSoft() {
      return true;
   }

   @Override
   boolean isReclaimable() {
      return true;
   }

}
