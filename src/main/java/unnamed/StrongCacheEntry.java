/*
 * A cache entry that holds a direct reference to its value, so the value stays reachable while the
 * entry does; it reports itself as neither soft nor reclaimable.
 */
package unnamed;

public class StrongCacheEntry extends CacheEntry {

   Object value;

   @Override
   Object peekValue() {
      return this.value;
   }

   StrongCacheEntry(Object value, int size) {
      super(size);
      this.value = value;
   }

   @Override
   boolean isReclaimable() {
      return false;
   }

   @Override
   Object getCurrent() {
      return this.value;
   }

   @Override
   Object getValue() {
      return this.value;
   }

   @Override
   boolean isSoft() {
      return false;
   }

}
