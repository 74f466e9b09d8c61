/*
 * Keeps values under long keys in a hash table and, in parallel, in a recency queue, charging each
 * entry a weight against a fixed budget. A sized put first removes any entry under the same key
 * and subtracts the new weight from freeSpace. It then polls entries from the queue head until
 * freeSpace is non-negative, handing each victim's value to loader when one is set. Reads either
 * drop an entry whose value is gone, crediting its weight back, or move it to the tail. The aging
 * passes turn idle strong entries into soft ones at the same queue position; these swaps keep the
 * same size and leave freeSpace untouched.
 */
package unnamed;

// Weighted LRU cache. Entries left unused for too many aging passes are demoted
// to SoftCacheEntry instances, whose values may be reclaimed; a reclaimed entry
// is dropped on the next access or aging pass.
public final class ObjectCache {
   // Key -> entry lookup.
   IndexedHashTable table;
   // Recency queue; the least recently used entry is at the head.
   IntrusiveList recentList = new IntrusiveList();
   // When set, receives the value of every entry evicted to make room.
   Sink loader;
   // Total weight the cache may hold.
   int capacity;
   // Weight still available.
   int freeSpace;
   /**
    * The capacity doubles as the size hint, so the bucket count is bounded only by capacity.
    */
   public ObjectCache(int capacity) {
      this(capacity, capacity);
   }

   public ObjectCache(int capacity, int captureThreshold) {
      this.capacity = capacity;
      this.freeSpace = capacity;
      // Bucket count: a power of two bounded by the capacity and the size hint.
      int snapshotLimit;
      // Doubles from 1 while twice the count is below capacity and the count is below the hint.
      // Capacity 100 with hint 100 stops at 64, since 128 is not below 100. Capacity 1 leaves 1
      // bucket, and hint 8 with capacity 100 stops at 8.
      for(snapshotLimit = 1; snapshotLimit + snapshotLimit < capacity && snapshotLimit < captureThreshold; snapshotLimit += snapshotLimit) {
      }
      this.table = new IndexedHashTable(snapshotLimit);
   }

   // Stores a value with the given weight, evicting least recently used entries until it fits.
   public void putSized(Object value, long key, int weight) {
      // A weight larger than the whole budget could never fit even in an empty cache, so it is
      // rejected before anything changes.
      if(weight > this.capacity) {
         throw new IllegalStateException();
      } else {
         // Removing the old entry under this key first credits its weight, so a replacement only
         // needs room for the difference. With freeSpace 0 and an old weight of 3, storing weight
         // 3 under the same key evicts nothing.
         this.removeKeyLazy(key);

         // freeSpace may go negative here, and the loop below brings it back to zero or above.
         // With capacity 10, freeSpace 2 and weight 5 it becomes -3, so head entries are polled
         // until their sizes add back at least 3.
         this.freeSpace -= weight;

         while(this.freeSpace < 0) {
            CacheEntry victim = (CacheEntry)this.recentList.pollFirst();
            if(victim == null) {
               // Reached only if the queue empties before enough weight has been freed.
               throw new RuntimeException("");
            }

            if(!victim.isSoft()) {
            }

            // removeEntry adds the victim's size back to freeSpace, which is what lets the while
            // condition end.
            this.removeEntry(victim);
            if(this.loader != null) {
               this.loader.push(victim.referent());
            }
         }

         // New values always start as strong entries with age 0 at the queue tail, the position
         // polled last.
         CacheEntry entry = new StrongCacheEntry(value, weight);
         this.table.linkNode(entry, key);
         this.recentList.appendNode(entry);
         entry.age = 0L;
      }
   }

   /**
    * Same sequence as putSized, run on the cache passed as an argument.
    */
   public static void putSizedStatic(ObjectCache cache, Object value, long key, int weight) {
      if(null == cache) {
         cache.purgeStale(weight);
      } else if(weight > cache.capacity) {
         throw new IllegalStateException();
      } else {
         cache.removeKeyLazy(key);

         cache.freeSpace -= weight;

         while(cache.freeSpace < 0) {
            CacheEntry victim = (CacheEntry)cache.recentList.pollFirst();
            if(null == victim) {
               throw new RuntimeException("");
            }

            if(!victim.isSoft()) {
            }

            cache.removeEntry(victim);
            if(null != cache.loader) {
               cache.loader.push(victim.referent());
            }
         }

         CacheEntry entry = new StrongCacheEntry(value, weight);
         cache.table.linkNode(entry, key);
         cache.recentList.appendNode(entry);
         entry.age = 0L;
      }
   }

   /**
    * Unit-weight shorthand. When only these calls are used, every entry costs 1 and capacity acts
    * as an entry count.
    */
   public void put(Object value, long key) {
      putSized(value, key, 1);
   }

   public void putQuiet(Object value, long key) {
      putSized(value, key, 1);
   }

   public void putEntry(Object value, long key) {
      putSized(value, key, 1);
   }

   public void putDefault(Object value, long key) {
      putSized(value, key, 1);
   }

   public void putNoWeight(Object value, long key) {
      putSized(value, key, 1);
   }

   /**
    * Same steps as putSized: drop the key, charge the weight, evict from the head, then append a
    * fresh strong entry.
    */
   public void storeSized(Object value, long key, int weight) {
      if(weight > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.removeKeyLazy(key);

         this.freeSpace -= weight;

         while(this.freeSpace < 0) {
            CacheEntry victim = (CacheEntry)this.recentList.pollFirst();
            if(victim == null) {
               throw new RuntimeException("");
            }

            if(!victim.isSoft()) {
            }

            this.removeEntry(victim);
            if(this.loader != null) {
               this.loader.push(victim.referent());
            }
         }

         CacheEntry entry = new StrongCacheEntry(value, weight);
         this.table.linkNode(entry, key);
         this.recentList.appendNode(entry);
         entry.age = 0L;
      }
   }

   public void insertSized(Object value, long key, int weight) {
      if(weight > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.removeKeyLazy(key);

         this.freeSpace -= weight;

         while(this.freeSpace < 0) {
            CacheEntry victim = (CacheEntry)this.recentList.pollFirst();
            if(victim == null) {
               throw new RuntimeException("");
            }

            if(!victim.isSoft()) {
            }

            this.removeEntry(victim);
            if(this.loader != null) {
               this.loader.push(victim.referent());
            }
         }

         CacheEntry entry = new StrongCacheEntry(value, weight);
         this.table.linkNode(entry, key);
         this.recentList.appendNode(entry);
         entry.age = 0L;
      }
   }

   public void addSized(Object value, long key, int weight) {
      if(weight > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.removeKeyLazy(key);

         this.freeSpace -= weight;

         while(this.freeSpace < 0) {
            CacheEntry victim = (CacheEntry)this.recentList.pollFirst();
            if(victim == null) {
               throw new RuntimeException("");
            }

            if(!victim.isSoft()) {
            }

            this.removeEntry(victim);
            if(this.loader != null) {
               this.loader.push(victim.referent());
            }
         }

         CacheEntry entry = new StrongCacheEntry(value, weight);
         this.table.linkNode(entry, key);
         this.recentList.appendNode(entry);
         entry.age = 0L;
      }
   }

   /**
    * Null is ignored; otherwise the entry is unlinked and its size credited back, the same
    * accounting as removeEntry.
    */
   void discardEntry(CacheEntry entry) {
      if(entry != null) {
         entry.detach();
         entry.release();
         this.freeSpace += entry.size;
      }
   }

   void dropEntry(CacheEntry entry) {
      if(entry != null) {
         entry.detach();
         entry.release();
         this.freeSpace += entry.size;
      }
   }

   void unlinkEntry(CacheEntry entry) {
      if(null != entry) {
         entry.detach();
         entry.release();
         this.freeSpace += entry.size;
      }
   }

   // Returns the value and marks it most recently used; a soft entry is promoted back to a strong one.
   public Object getValue(long key) {
      // find yields null for an absent key, which is returned as a miss with no change to the
      // cache.
      CacheEntry entry = (CacheEntry)this.table.find(key);
      if(entry == null) {
         return null;
      } else {
         Object value = entry.referent();
         // A null value, as with a reclaimed soft entry, causes the entry to be removed and its
         // weight returned, so the caller sees a miss just as for an absent key.
         if(value == null) {
            entry.detach();
            entry.release();
            this.freeSpace += entry.size;
            return null;
         } else {
            if(entry.isSoft()) {
               // The replacement keeps the old size and the old entry is detached without
               // crediting it, so the weight simply moves from the soft entry to the strong one.
               CacheEntry replacement = new StrongCacheEntry(value, entry.size);
               // entry.hash is passed as the key, so the replacement is found under the same key
               // as before.
               this.table.linkNode(replacement, entry.hash);
               this.recentList.appendNode(replacement);
               replacement.age = 0L;
               entry.detach();
               entry.release();
            } else {
               this.recentList.appendNode(entry);
               entry.age = 0L;
            }

            return value;
         }
      }
   }

   public Object getAndRefresh(long key) {
      CacheEntry entry = (CacheEntry)this.table.find(key);
      if(entry == null) {
         return null;
      } else {
         Object value = entry.referent();
         if(value == null) {
            entry.detach();
            entry.release();
            this.freeSpace += entry.size;
            return null;
         } else {
            if(entry.isSoft()) {
               CacheEntry replacement = new StrongCacheEntry(value, entry.size);
               this.table.linkNode(replacement, entry.hash);
               this.recentList.appendNode(replacement);
               replacement.age = 0L;
               entry.detach();
               entry.release();
            } else {
               this.recentList.appendNode(entry);
               entry.age = 0L;
            }

            return value;
         }
      }
   }

   public static Object getAndRefreshChecked(ObjectCache cache, long key) {
      if (cache == null) {
         return cache.lookup(key);
      } else {
         CacheEntry entry = (CacheEntry)cache.table.find(key);
         if (entry == null) {
            return null;
         } else {
            Object value = entry.referent();
            if (value == null) {
               entry.detach();
               entry.release();
               cache.freeSpace += entry.size;
               return null;
            } else {
               if (entry.isSoft()) {
                  CacheEntry replacement = new StrongCacheEntry(value, entry.size);
                  cache.table.linkNode(replacement, entry.hash);
                  cache.recentList.appendNode(replacement);
                  replacement.age = 0L;
                  entry.detach();
                  entry.release();
               } else {
                  cache.recentList.appendNode(entry);
                  entry.age = 0L;
               }

               return value;
            }
         }
      }
   }

   /**
    * Static form of getValue; the cache argument's table is read first, so a non-null cache is
    * required.
    */
   public static Object getAndRefreshStatic(ObjectCache cache, long key) {
      CacheEntry entry = (CacheEntry)cache.table.find(key);
      if (entry == null) {
         return null;
      } else {
         Object value = entry.referent();
         if (value == null) {
            entry.detach();
            entry.release();
            cache.freeSpace += entry.size;
            return null;
         } else {
            if (entry.isSoft()) {
               CacheEntry replacement = new StrongCacheEntry(value, entry.size);
               cache.table.linkNode(replacement, entry.hash);
               cache.recentList.appendNode(replacement);
               replacement.age = 0L;
               entry.detach();
               entry.release();
            } else {
               cache.recentList.appendNode(entry);
               entry.age = 0L;
            }

            return value;
         }
      }
   }

   /**
    * Same checks as getValue, written with early returns.
    */
   public Object fetch(long key) {
      CacheEntry entry = (CacheEntry)table.find(key);
      if (entry == null) return null;
      Object value = entry.referent();
      if (value == null) {
         entry.detach();
         entry.release();
         freeSpace += entry.size;
         return null;
      }
      if (entry.isSoft()) {
         CacheEntry repl = new StrongCacheEntry(value, entry.size);
         table.linkNode(repl, entry.hash);
         recentList.appendNode(repl);
         repl.age = 0L;
         entry.detach();
         entry.release();
      } else {
         recentList.appendNode(entry);
         entry.age = 0L;
      }
      return value;
   }

   /**
    * Follows the getValue steps through findNode, storedValue, replaceNode and discard in place of
    * find, referent, linkNode and release.
    */
   public Object lookup(long key) {
      CacheEntry entry = (CacheEntry)table.findNode(key);
      if (entry == null) return null;
      Object value = entry.storedValue();
      if (value == null) {
         entry.detach();
         entry.release();
         freeSpace += entry.size;
         return null;
      }
      if (entry.isSoft()) {
         CacheEntry repl = new StrongCacheEntry(value, entry.size);
         table.replaceNode(repl, entry.hash);
         recentList.appendNode(repl);
         repl.age = 0L;
         entry.detach();
         entry.discard();
      } else {
         recentList.appendNode(entry);
         entry.age = 0L;
      }
      return value;
   }

   /**
    * Empties the queue and the table, then restores the full budget; loader receives nothing for
    * entries dropped this way.
    */
   public void clear() {
      IntrusiveList.clearStatic(recentList);
      table.clear();
      freeSpace = capacity;
   }

   public void reset() {
      IntrusiveList.clearStatic(recentList);
      table.clear();
      freeSpace = capacity;
   }

   // Drops reclaimed soft entries and demotes strong entries older than maxAge passes to soft ones.
   public void trimExpired(int maxAge) {
      // Walks from the queue head toward the tail using the list's own cursor.
      CacheEntry entry = (CacheEntry)recentList.nextNode();
      while (entry != null) {
         if (entry.isSoft()) {
            // Reclaimed soft values are dropped during the pass, crediting their size, so dead
            // entries stop holding budget before the next read.
            if (entry.referent() == null) {
               entry.detach();
               entry.release();
               freeSpace += entry.size;
            }
         } else {
            // Age counts passes since a read or put last reset it to 0. With maxAge 3, an
            // untouched entry reaches 4 on the fourth pass and is demoted then.
            entry.age++;
            if (entry.age > maxAge) {
               SoftCacheEntry soft = new SoftCacheEntry(entry.referent(), entry.size);
               table.linkNode(soft, entry.hash);
               // Linking the soft entry just before the strong one keeps its place in the recency
               // order, so demotion does not change eviction order. The size is unchanged, so
               // freeSpace is too.
               IntrusiveList.linkBefore(soft, entry);
               entry.detach();
               entry.release();
            }
         }
         entry = (CacheEntry)recentList.nextCursorTwo();
      }
   }

   /**
    * Same pass as trimExpired; the argument is compared with each entry's age exactly as maxAge is
    * there.
    */
   public void purgeStale(int maxEntries) {
      CacheEntry entry = (CacheEntry)recentList.nextNode();

      while(entry != null) {
         if (entry.isSoft()) {
            if (entry.referent() == null) {
               entry.detach();
               entry.release();
               freeSpace += entry.size;
            }
         } else {
            entry.age++;
            if (entry.age > (long)maxEntries) {
               SoftCacheEntry soft = new SoftCacheEntry(entry.referent(), entry.size);
               table.linkNode(soft, entry.hash);
               IntrusiveList.linkBefore(soft, entry);
               entry.detach();
               entry.release();
            }
         }

         entry = (CacheEntry)recentList.nextCursorTwo();
      }
   }

   public void ageEntries(int maxAge) {
      CacheEntry entry = (CacheEntry)recentList.nextNode();

      while(entry != null) {
         if (entry.isSoft()) {
            if (entry.referent() == null) {
               entry.detach();
               entry.release();
               freeSpace += entry.size;
            }
         } else {
            entry.age++;
            if (entry.age > (long)maxAge) {
               SoftCacheEntry soft = new SoftCacheEntry(entry.referent(), entry.size);
               table.linkNode(soft, entry.hash);
               IntrusiveList.linkBefore(soft, entry);
               entry.detach();
               entry.release();
            }
         }

         entry = (CacheEntry)recentList.nextCursorTwo();
      }
   }

   /**
    * Removes whatever entry is stored under key. On a miss, null reaches removeEntry, which
    * ignores it.
    */
   void removeKeyQuiet(long key) {
      CacheEntry entry = (CacheEntry)table.find(key);
      removeEntry(entry);
   }

   void removeKeyLazy(long key) {
      CacheEntry entry = (CacheEntry)table.find(key);
      removeEntry(entry);
   }

   void removeKey(long key) {
      CacheEntry entry = (CacheEntry)table.find(key);
      removeEntry(entry);
   }

   void evictKey(long key) {
      CacheEntry entry = (CacheEntry)table.find(key);
      removeEntry(entry);
   }

   // Unlinks the entry and gives its weight back.
   void removeEntry(CacheEntry entry) {
      // Null is accepted so that a table lookup result can be passed straight in.
      if (entry == null) return;
      entry.detach();
      entry.release();
      freeSpace += entry.size;
   }

   /**
    * Decodes the model using shared static scratch storage. Unless reuse is set, the byte buffer
    * is first grown when it is smaller than packedSize.
    */
   public static Model unpack(Model base, boolean reuse) {
      if(base == null) {
         base.prepareDecode();
      }

      if(!reuse && Model.scratchBuffer.length < base.packedSize) {
         // Growing to packedSize plus 100 lets a later model up to 100 bytes larger fit without
         // another allocation.
         Model.scratchBuffer = new byte[base.packedSize + 100];
      }

      return base.decode(reuse, Model.scratchTable, Model.scratchBuffer);
   }

}
