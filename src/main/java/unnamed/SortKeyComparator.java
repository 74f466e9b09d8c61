/*
 * Orders FriendBase entries by name key when both are on the current world, and otherwise leaves
 * ordering to compareDefault. compare, compareObjects and compareDescending go through
 * compareByKey with the key value that passes its checks; the other compare methods repeat that
 * logic without checks. Static helpers set the audio output format, store an item into a
 * container's growable arrays, and combine two quaternions.
 */
package unnamed;

public class SortKeyComparator extends Locale2 {

   public static final int ORDER_NONE = 0;
   /**
    * When false, name-key comparisons swap their arguments so the order is reversed.
    */
   final boolean ascending;
   static final int FLAG_ONE = 1;
   static final int MAX_BUFFER = 131072;
   static final int DEFAULT_DEPTH = 29;

   public SortKeyComparator(boolean ascending) {
      this.ascending = ascending;
   }

   /**
    * Both entries must be on the current world, compared after each side is scaled by its own
    * constant; if only one is, or neither is, compareDefault decides. Any key other than the one
    * compare passes throws on the name-key path.
    */
   int compareByKey(FriendBase first, FriendBase second, int key) {
      try {
         // entries on the current world are ordered by name key
         if(-71837669 * client.currentWorld == -654684761 * first.world) {
            if(key != -1725306701) {
               throw new IllegalStateException();
            }

            if(-71837669 * client.currentWorld == second.world * -654684761) {
               if(key != -1725306701) {
                  throw new IllegalStateException();
               }

               int result;

               if(this.ascending) {
                  if(key != -1725306701) {
                     throw new IllegalStateException();
                  }

                  result = NameKey.compareKeys(first.getNameKey(-615704016), second.getNameKey(-1118505970), -1272671100);
               } else {
                  // Swapping the arguments reverses the order instead of negating the result.
                  result = NameKey.compareKeys(second.getNameKey(1786934537), first.getNameKey(229628728), -1272671100);
               }

               return result;
            }
         }

         return this.compareDefault(first, second, -1978118345);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ex.ap(").append(')').toString());
      }
   }

   /**
    * Same decision as compareByKey, without key checks or wrapping.
    */
   int compareAscending(FriendBase first, FriendBase second) {
      if(-71837669 * client.currentWorld == -654684761 * first.world && -71837669 * client.currentWorld == second.world * -654684761) {
         return this.ascending?NameKey.compareKeys(first.getNameKey(439766044), second.getNameKey(-820332418), -1272671100):NameKey.compareKeys(second.getNameKey(1390746458), first.getNameKey(163757872), -1272671100);
      } else {
         return this.compareDefault(first, second, -1269104256);
      }
   }

   public int compareObjects(Object o, Object o1) {
      return this.compareByKey((FriendBase)o, (FriendBase)o1, -1725306701);
   }

   /**
    * Same ordering as compareByKey for a non-null comparator.
    */
   public static int compareWith(SortKeyComparator comparator, FriendBase first, FriendBase second) {
      return comparator == null?comparator.compareByFallback(first, first):(-71837669 * client.currentWorld == -654684761 * first.world && -71837669 * client.currentWorld == second.world * -654684761?(comparator.ascending?NameKey.compareKeys(first.getNameKey(524116600), second.getNameKey(1298428684), -1272671100):NameKey.compareKeys(second.getNameKey(-407664426), first.getNameKey(302874213), -1272671100)):comparator.compareDefault(first, second, -1678298300));
   }

   public int compareDescending(Object o, Object o1) {
      return this.compareByKey((FriendBase)o, (FriendBase)o1, -1725306701);
   }

   public int compare(Object o, Object o1) {
      try {
         return this.compareByKey((FriendBase)o, (FriendBase)o1, -1725306701);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ex.compare(").append(')').toString());
      }
   }

   /**
    * Same logic as compareAscending; only the constants passed to the helpers differ.
    */
   int compareByLevel(FriendBase first, FriendBase second) {
      return -71837669 * client.currentWorld == -654684761 * first.world && -71837669 * client.currentWorld == second.world * -654684761?(this.ascending?NameKey.compareKeys(first.getNameKey(504176008), second.getNameKey(1167918758), -1272671100):NameKey.compareKeys(second.getNameKey(1793943544), first.getNameKey(-497601042), -1272671100)):this.compareDefault(first, second, -1114885808);
   }

   int compareByPriority(FriendBase first, FriendBase second) {
      return -71837669 * client.currentWorld == -654684761 * first.world && -71837669 * client.currentWorld == second.world * -654684761?(this.ascending?NameKey.compareKeys(first.getNameKey(1800206344), second.getNameKey(884874689), -1272671100):NameKey.compareKeys(second.getNameKey(1179597954), first.getNameKey(-161307497), -1272671100)):this.compareDefault(first, second, -1780634057);
   }

   /**
    * Accepts sample rates from 8000 to 48000 inclusive and stores the scaled rate, the stereo flag
    * and the scaled depth; 22050 is stored, while 7999 or 48001 throws IllegalArgumentException
    * (wrapped) when b is below 31.
    */
   public static final void setOutputFormat(int sampleRate, boolean flag, int depth, byte b) {
      try {
         if(sampleRate >= 8000) {
            // With b at 31 or more, any rate from 8000 up returns without storing anything.
            if(b >= 31) {
               return;
            }

            if(sampleRate <= 48000) {
               ItemComparator.sortCount = 1031179987 * sampleRate;
               AudioLineBase.stereo = flag;
               Options.audioSetting = depth * -1560855243;
               return;
            }

            if(b >= 31) {
               throw new IllegalStateException();
            }
         }

         throw new IllegalArgumentException();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ex.ax(").append(')').toString());
      }
   }

   /**
    * Writes itemId and quantity at slot in the container for containerId, creating the container
    * only when check matches its expected value; otherwise a missing container means nothing is
    * written.
    */
   static void putCacheArray(int containerId, int slot, int itemId, int quantity, int check) {
      try {
         ItemStore store = (ItemStore)BucketHashTable.lookupStatic(ItemStore.containers, containerId);
         if(store == null) {
            if(check != 1037976090) {
               return;
            }

            store = new ItemStore();
            ItemStore.containers.putNode(store, containerId);
         }

         // grow both arrays so that the slot fits
         if(store.itemIds.length <= slot) {
            if(check != 1037976090) {
               throw new IllegalStateException();
            }

            int[] newIds = new int[slot + 1];
            int[] newQty = new int[slot + 1];

            int n;
            for(n = 0; n < store.itemIds.length; ++n) {
               newIds[n] = store.itemIds[n];
               newQty[n] = store.itemQuantities[n];
            }

            for(n = store.itemIds.length; n < slot; ++n) {
               newIds[n] = -1;
               newQty[n] = 0;
            }

            store.itemIds = newIds;
            store.itemQuantities = newQty;
         }

         store.itemIds[slot] = itemId;
         store.itemQuantities[slot] = quantity;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ex.ai(").append(')').toString());
      }
   }

   /**
    * The result depends entirely on target.multiply, called with other.
    */
   public static void linkNodes(Quaternion target, Quaternion other) {
      if(target == null) {
         target.resetIdentity();
      }

      target.multiply(other, -1952176513);
   }

   /**
    * Same logic as compareAscending, including the constants passed to compareDefault.
    */
   int compareByFallback(FriendBase first, FriendBase second) {
      return -71837669 * client.currentWorld == -654684761 * first.world && -71837669 * client.currentWorld == second.world * -654684761?(this.ascending?NameKey.compareKeys(first.getNameKey(439766044), second.getNameKey(-820332418), -1272671100):NameKey.compareKeys(second.getNameKey(1390746458), first.getNameKey(163757872), -1272671100)):this.compareDefault(first, second, -1269104256);
   }
}
