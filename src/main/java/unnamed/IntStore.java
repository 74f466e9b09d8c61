/*
 * Holds int-keyed overrides as TypedKey entries in a HashMap created on first use, and falls back
 * to an ItemCache for keys with no override. Each getter returns the override's value cast to
 * Integer when one exists, otherwise the fallback's getPair result cast to Integer, so a
 * non-Integer value stored through put makes later reads throw ClassCastException. Writes update
 * an existing entry in place instead of replacing it. Iteration yields the TypedKey entries, or
 * nothing before the first write.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IntStore implements IntMap {
   
   /**
    * Null until the first write; every reader and iterator here checks for null instead of
    * assuming the map exists.
    */
   Map map;
   final ItemCache fallback;

   
   @Override
   public void putWithFlag(int key, Object value, byte dummy) {
      try {
         if (null == this.map) {
            // With dummy at 14 or above, the first write throws and a write of a new key is
            // dropped silently, while updates to an existing key still apply.
            if (dummy >= 14) {
               throw new IllegalStateException();
            }

            this.map = new HashMap();
            this.map.put(key, new TypedKey(key, value));
         } else {
            TypedKey entry = (TypedKey)this.map.get(key);
            if (entry == null) {
               if (dummy >= 14) {
                  return;
               }

               this.map.put(key, new TypedKey(key, value));
            } else {
               // Updating in place keeps the same TypedKey object that iteration hands out.
               entry.value = value;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "vi.aj(" + ')');
      }
   }

   
   @Override
   public int getIntWithFlag(int key, byte dummy) {
      try {
         if (null != this.map) {
            TypedKey entry = (TypedKey)this.map.get(key);
            if (entry != null) {
               // A hit with any dummy other than 16 throws; a miss goes to the fallback whatever
               // dummy is.
               if (dummy != 16) {
                  throw new IllegalStateException();
               }

               return ((Integer)entry.value).intValue();
            }
         }

         // A null from the fallback fails on intValue() with NullPointerException.
         return ((Integer)this.fallback.getPair(key, 2094088981)).intValue();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "vi.ap(" + ')');
      }
   }

   public IntStore(ItemCache fallback) {
      this.fallback = fallback;
   }

   
   @Override
   public Iterator iterator() {
      try {
         return (Iterator)(null == this.map?Collections.emptyList().iterator():this.map.values().iterator());
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "vi.iterator(" + ')');
      }
   }

   
   public Iterator entries() {
      return (Iterator)(null == this.map ?Collections.emptyList().iterator():this.map.values().iterator());
   }

   
   @Override
   public int getValue(int key) {
      if(null != this.map) {
         TypedKey entry = (TypedKey)this.map.get(key);
         if(entry != null) {
            return ((Integer)entry.value).intValue();
         }
      }

      return ((Integer)this.fallback.getPair(key, 1462870495)).intValue();
   }

   
   @Override
   public int getAlt(int key) {
      if(null != this.map) {
         TypedKey entry = (TypedKey)this.map.get(key);
         if(entry != null) {
            return ((Integer)entry.value).intValue();
         }
      }

      return ((Integer)this.fallback.getPair(key, 1026051629)).intValue();
   }

   
   @Override
   public void put(int key, Object value) {
      if(null == this.map) {
         this.map = new HashMap();
         this.map.put(key, new TypedKey(key, value));
      } else {
         TypedKey entry = (TypedKey)this.map.get(key);
         if(entry == null) {
            this.map.put(key, new TypedKey(key, value));
         } else {
            entry.value = value;
         }
      }

   }

   
   @Override
   public int getLast(int key) {
      if(null != this.map) {
         TypedKey entry = (TypedKey)this.map.get(key);
         if(entry != null) {
            return ((Integer)entry.value).intValue();
         }
      }

      return ((Integer)this.fallback.getPair(key, 1613440297)).intValue();
   }
}
