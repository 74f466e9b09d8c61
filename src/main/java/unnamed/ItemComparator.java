/*
 * Orders FriendBase entries by their world field, in the direction fixed at construction, and
 * falls back to the inherited compareTieBreak when the worlds match. compare, compareForward,
 * compareReverse and the static compareItems all reach the same world comparison and differ only
 * in the check value they pass. The class also holds unrelated static helpers. One empties an
 * ItemStore's slots, one tests a client flag bit, one loads and caches Callback2 definitions, and
 * one forwards to SortComparator.sendQuery.
 */
package unnamed;

import java.awt.event.FocusEvent;

public class ItemComparator extends Locale2 {
   public static int sortCount;
   static final int ORDER_C = 3;
   /**
    * Set once per instance; true puts the entry with the smaller scaled world first, false puts it
    * last.
    */
   final boolean ascending;
   static final int ORDER_D = 2;
   static final int ORDER_B = 6;
   static final int ORDER_A = 9;

   @Override
   public int compare(Object first, Object second) {
      try {
         return this.compareWithOrder((FriendBase)first, (FriendBase)second, 101208195);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ej.compare(" + ')');
      }
   }

   /**
    * Looks up the ItemStore for id in ItemStore.containers and resets every slot to item id -1 and
    * quantity 0 when check equals 1499375175; with any other check the loop stops before the first
    * slot. A missing store is ignored for that same check value.
    */
   static void clearSlot(int id, int check) {
      try {
         ItemStore store = (ItemStore)BucketHashTable.lookupStatic(ItemStore.containers, id);
         if(store == null) {
            if(check != 1499375175) {
               throw new IllegalStateException();
            }
         } else {
            for(int slot = 0; slot < store.itemIds.length; ++slot) {
               if(check != 1499375175) {
                  break;
               }

               store.itemIds[slot] = -1;
               store.itemQuantities[slot] = 0;
            }

         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ej.al(" + ')');
      }
   }

   public static int compareItems(ItemComparator comparator, FriendBase first, FriendBase second) {
      // a null comparator is dereferenced here, throwing NullPointerException
      if (comparator == null) {
         comparator.compareByKey(first, first);
      }

      // Same rule as compareWithOrder without the exception wrapping; the comparator argument
      // supplies the direction.
      if(second.world * -654684761 != first.world * -654684761) {
         return comparator.ascending?first.world * -654684761 - -654684761 * second.world:second.world * -654684761 - first.world * -654684761;
      } else {
         return comparator.compareTieBreak(first, second, -1119996484);
      }
   }

   public static void onFocusLost(GameState state, FocusEvent event) {
      // a null state is dereferenced here, throwing NullPointerException
      if (state == null) {
         state.focusLost(event);
      }
   }

   static boolean isFlagSet(int check) {
      try {
         // True when the lowest bit of the scaled client.worldFlags is set; check is not read.
         return 0 != (client.worldFlags * -432999495 & 1);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ej.ja(" + ')');
      }
   }

   public int compareReverse(Object first, Object second) {
      return this.compareWithOrder((FriendBase)first, (FriendBase)second, -283790480);
   }

   public int compareForward(Object first, Object second) {
      return this.compareWithOrder((FriendBase)first, (FriendBase)second, -774996131);
   }

   int compareByKey(FriendBase first, FriendBase second) {
      return second.world * -654684761 != first.world * -654684761?(this.ascending?first.world * -654684761 - -654684761 * second.world:second.world * -654684761 - first.world * -654684761):this.compareTieBreak(first, second, -1482459642);
   }

   /**
    * Ascending returns first minus second on the scaled world values, otherwise second minus
    * first. For example, scaled values 5 and 9 give -4 ascending and 4 descending. Equal worlds
    * defer to compareTieBreak, so entries in the same world still get an order.
    */
   int compareWithOrder(FriendBase first, FriendBase second, int check) {
      try {
         int result;
         if(second.world * -654684761 != first.world * -654684761) {
            if(check == 390773843) {
               throw new IllegalStateException();
            }

            if(this.ascending) {
               if(check == 390773843) {
                  throw new IllegalStateException();
               }

               result = first.world * -654684761 - -654684761 * second.world;
            } else {
               result = second.world * -654684761 - first.world * -654684761;
            }

            return result;
         } else {
            return this.compareTieBreak(first, second, -1248757090);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ej.ap(" + ')');
      }
   }

   /**
    * Returns the cached Callback2 for id when present. Otherwise it reads file id from group 9 of
    * Archive2.first, builds a new definition, runs postDecode and caches it under id.
    */
   public static Callback2 loadDefinition(int id, byte check) {
      try {
         Callback2 definition = (Callback2)Cache.lookup(Callback2.cache, id);
         if(null != definition) {
            if(check == 1) {
               throw new IllegalStateException();
            } else {
               return definition;
            }
         } else {
            byte[] data = Archive2.getFile(Callback2.first, 9, id, -138984167);
            definition = new Callback2();
            definition.id = -620497253 * id;
            // A missing file still produces a definition. It skips decode but still gets
            // postDecode and is cached, so later lookups for this id hit the cache.
            if(data != null) {
               if(check == 1) {
                  throw new IllegalStateException();
               }

               definition.decode(new Buffer4(data), 311274038);
            }

            definition.postDecode((byte)50);
            Callback2.cache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ej.aj(" + ')');
      }
   }

   public ItemComparator(boolean ascending) {
      this.ascending = ascending;
   }

   /**
    * Passes the text, label and four ints straight to SortComparator.sendQuery with fixed -1,
    * false and -1 arguments; check is not used.
    */
   public static final int measureWidth(String text, String label, int x, int y, int width, int height, int check) {
      try {
         return SortComparator.sendQuery(text, label, x, y, width, height, -1, false, -1, 1960521641);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ej.lm(" + ')');
      }
   }
}
