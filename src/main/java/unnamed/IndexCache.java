/*
 * Serves decoded FixedPointVisitor entries for one index of an Archive2 store, reading each
 * entry's bytes on demand and keeping results in a 64-slot ObjectCache. The cache-backed lookups
 * (lookupType, findType, getTypeDef) share one path: under the cache lock they check for the id,
 * call loadEntry on a miss, and store the result under the same id. The load methods read the file
 * data and decode it into a new entry; when the store has no data they still return an undecoded
 * entry for that id, so that entry is cached too. Clearing and iteration are handed to the cache
 * and to TableIterator.
 */
package unnamed;

import java.util.Iterator;

public class IndexCache extends ConfigProvider implements Updatable {

   /**
    * Every method here that reads, fills or clears it synchronizes on this object, so a lookup and
    * its fill cannot interleave with a clear.
    */
   final ObjectCache cache = new ObjectCache(64);
   /**
    * Holds the constructor argument times a fixed multiplier; each file read multiplies it by a
    * second constant before passing it to the store.
    */
   final int index;
   final Archive2 store;

   
   @Override
   protected ArrayCounter lookupType(int id, int dummy) {
      try {
         FixedPointVisitor entry;
         synchronized(cache) {
            entry = (FixedPointVisitor)ObjectCache.getAndRefreshChecked(cache, id);
            if(null == entry) {
               // The dummy check sits inside the miss branch, so cache hits succeed with any dummy
               // and only a miss with a different value throws.
               if (dummy != 1059633187) {
                  throw new IllegalStateException();
               }

               // Loading runs while the lock is held, so two threads missing on the same id load
               // it once and the second one finds the cached entry.
               entry = this.loadEntry(id, -1143491372);
               cache.putEntry(entry, id);
            }
         }

         return entry;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "vh.ap(" + ')');
      }
   }

   
   FixedPointVisitor loadEntry(int id, int dummy) {
      try {
         byte[] data = Archive2.getFileData(this.store, -64969533 * this.index, id, -138984167);
         FixedPointVisitor entry = new FixedPointVisitor(id);
         // A null result means the store has no file for this id; the empty entry is returned
         // instead of throwing, and the dummy check is reached only when data exists.
         if(null != data) {
            if (dummy != -1143491372) {
               throw new IllegalStateException();
            }

            ArrayCounter.decode(entry, new Buffer4(data), 1171517870);
         }

         return entry;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "vh.ak(" + ')');
      }
   }

   
   FixedPointVisitor loadEntryRaw(int id) {
      byte[] data = Archive2.getFileData(this.store, -64969533 * this.index, id, -138984167);
      FixedPointVisitor entry = new FixedPointVisitor(id);
      if(null != data) {
         ArrayCounter.decode(entry, new Buffer4(data), 977211193);
      }

      return entry;
   }

   
   public static FixedPointVisitor loadStatic(IndexCache indexCache, int id) {
      byte[] data = Archive2.getFileData(indexCache.store, indexCache.index * -64969533, id, -138984167);
      FixedPointVisitor entry = new FixedPointVisitor(id);
      if(null != data) {
         ArrayCounter.decode(entry, new Buffer4(data), 1690884324);
      }

      return entry;
   }

   
   public static int[] indicesOf(PathGrid grid) {
      return grid.queueY;
   }

   public IndexCache(Context context, int index, Options options, Archive2 store) {
      // The superclass receives the store's file count for this index, or 0 when store is null.
      super(context, options, null != store?store.getFileCount(index, -1833611322):0);
      this.store = store;
      this.index = index * 1316236267;
   }

   
   @Override
   protected ArrayCounter findType(int id) {
      FixedPointVisitor entry;
      synchronized(cache) {
         entry = (FixedPointVisitor)ObjectCache.getAndRefreshChecked(cache, id);
         // Same cache-then-load path as lookupType, without the dummy check.
         if(null == entry) {
            entry = this.loadEntry(id, -1143491372);
            cache.putEntry(entry, id);
         }
      }

      return entry;
   }

   public void clear() {
      synchronized(cache) {
         cache.clear();
      }
   }

   
   public Iterator entries() {
      return new TableIterator(this);
   }

   
   public static void clearCache(IndexCache indexCache) {
      synchronized(indexCache.cache) {
         indexCache.cache.clear();
      }
   }

   
   @Override
   protected ArrayCounter getTypeDef(int id) {
      FixedPointVisitor entry;
      synchronized(cache) {
         entry = (FixedPointVisitor)ObjectCache.getAndRefreshChecked(cache, id);
         if(null == entry) {
            entry = this.loadEntry(id, -1143491372);
            cache.putEntry(entry, id);
         }
      }

      return entry;
   }

   
   FixedPointVisitor loadEntryA(int id) {
      byte[] data = Archive2.getFileData(this.store, -64969533 * this.index, id, -138984167);
      FixedPointVisitor entry = new FixedPointVisitor(id);
      if(null != data) {
         ArrayCounter.decode(entry, new Buffer4(data), 1042052084);
      }

      return entry;
   }

   
   FixedPointVisitor loadEntryB(int id) {
      byte[] data = Archive2.getFileData(this.store, -64969533 * this.index, id, -138984167);
      FixedPointVisitor entry = new FixedPointVisitor(id);
      if(null != data) {
         ArrayCounter.decode(entry, new Buffer4(data), 1867538252);
      }

      return entry;
   }

   
   public Iterator entryIterator() {
      return new TableIterator(this);
   }

   
   /**
    * The dummy byte is ignored; this clears the cache exactly as clear() does.
    */
   public void flushCache(byte dummy) {
      try {
         synchronized(cache) {
            cache.clear();
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "vh.az(" + ')');
      }
   }

   
   @Override
   public Iterator iterator() {
      try {
         return new TableIterator(this);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "vh.iterator(" + ')');
      }
   }

}
