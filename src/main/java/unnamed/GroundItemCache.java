/*
 * Keeps chat lines in per-key ChatLineStore groups, indexes every added line by its id in
 * itemCache, and links each one onto a shared intrusive list so callers can step to the previous
 * or next line by id. addItem and addItemEntry create the group on first use, add the line,
 * register it in both indexes and stamp client.chatCycle. The count, lookup and neighbour helpers
 * read that shared state, while the tick, expire and clear helpers walk itemCache. The class also
 * holds unrelated static helpers: a seed stepper, message forwarders to ArrayCounter, preference
 * saving and an oriented box-against-segment test.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GroundItemCache {
   /**
    * New lines are inserted at the front. Reaching sentinel.sentinel while following prev or next2
    * means there is no neighbour in that direction.
    */
   static final IntrusiveList sentinel = new IntrusiveList();
   /**
    * Maps the cycle key passed to addItem to its ChatLineStore. The map is raw, so every lookup
    * casts its result.
    */
   static final Map groups = new HashMap<>();
   static Canvas2[] arrayCache;
   /**
    * Shared by the nextSeed methods. Each call subtracts the same step before scaling, so the four
    * methods advance one common sequence rather than separate ones.
    */
   static int seed = 0;
   static final int maxCount = 57;
   static int tickCounter;
   /**
    * Key is the node id times 1352901255, the same product the neighbour helpers return, so those
    * results can be fed straight back into lookups.
    */
   static final IndexedHashTable itemCache = new IndexedHashTable(1024);

   static void savePreferences(int i) {
      // Preferences are serialized on the calling thread and only the write is handed to the
      // executor, so the saved snapshot reflects the state at the time of the call even if the
      // write runs later.
      Buffer4 buffer = ReflectUtil.client.getPreferences().serialize();
      ReflectUtil.client.executor.execute(() -> {
         client.writePreferences(buffer);
      });
   }

   static int nextSeedA() {
      return (seed -= 414288215) * -1396666983 - 1;
   }

   static int nextSeedB() {
      return (seed -= 414288215) * -1396666983 - 1;
   }

   static void sendGameMessage(int type, String content, String sender) {
      ArrayCounter.addMessage(type, content, sender, null, 891312397);
   }

   /**
    * Precondition: a store must exist for cycle. If it does not, the map returns null and the call
    * throws NullPointerException; findGroupEntry has the same requirement.
    */
   static ChatMessage getGroupEntry(int cycle, int group) {
      return ((ChatLineStore) groups.get(cycle)).getLineIfValid(group, (byte) 110);
   }

   static void sendInfoMessage(int type, String content, String sender) {
      ArrayCounter.addMessage(type, content, sender, null, 547095905);
   }

   static ChatMessage getCachedItem(int itemId) {
      return (ChatMessage) itemCache.get(itemId);
   }

   static void sendServerMessage(int type, String content, String sender) {
      ArrayCounter.addMessage(type, content, sender, null, -1441908891);
   }

   static void sendWarningMessage(int type, String content, String sender) {
      ArrayCounter.addMessage(type, content, sender, null, 104731035);
   }

   /**
    * Order matters: the store must create the node before the node's id exists to key itemCache,
    * and the node is then linked at the list front. addItemEntry repeats these steps exactly.
    */
   static void addItem(int cycle, String sender, String content, String extra) {
      ChatLineStore store = (ChatLineStore) groups.get(cycle);
      if(store == null) {
         store = new ChatLineStore();
         groups.put(cycle, store);
      }

      ChatMessage node = store.addLine(cycle, sender, content, extra, (byte) 77);
      itemCache.put(node, 1352901255 * node.id);
      sentinel.insertFirst(node);
      client.chatCycle = -1752962799 * client.updateCycle;
   }

   /**
    * Returns 0 when no store exists for the key. getEntryCount, getEntryTotal and getEntryTally
    * behave the same way.
    */
   static int getCount(int cycle) {
      ChatLineStore store = (ChatLineStore) groups.get(cycle);
      if(null == store) {
         return 0;
      } else {
         return store.getCountChecked((byte) -28);
      }
   }

   public static void setArchive(Archive2 archive, int i) {
      try {
         Overlay.archive = archive;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dp.ap(" + ')');
      }
   }

   static ChatMessage findGroupEntry(int cycle, int group) {
      return ((ChatLineStore) groups.get(cycle)).getLineIfValid(group, (byte) 116);
   }

   /**
    * Returns -1 when itemId is not cached or when its prev link is the list head. Otherwise it
    * returns the previous node's id in the same scaled form used as the itemCache key.
    * getPreviousIndex is identical.
    */
   static int getPrevId(int itemId) {
      ChatMessage id = (ChatMessage) itemCache.get(itemId);
      if(id == null) {
         return -1;
      } else {
         return id.prev == sentinel.sentinel?-1:((ChatMessage) id.prev).id * 1352901255;
      }
   }

   static ChatMessage lookupItem(int itemId) {
      return (ChatMessage) itemCache.get(itemId);
   }

   static ChatMessage lookupNode(int itemId) {
      return (ChatMessage) itemCache.get(itemId);
   }

   static ChatMessage fetchItem(int itemId) {
      return (ChatMessage) itemCache.get(itemId);
   }

   /**
    * Mirror of getPrevId using next2: -1 when itemId is unknown or next2 is the list head.
    * getNextIndex and getNextIndexB are identical.
    */
   static int getNextId(int itemId) {
      ChatMessage id = (ChatMessage) itemCache.get(itemId);
      if(null == id) {
         return -1;
      } else {
         return sentinel.sentinel == id.next2?-1:1352901255 * ((ChatMessage) id.next2).id;
      }
   }

   /**
    * Calls clearKindA on every node in itemCache. expireAll and clearAll do the same walk and
    * differ only in the argument passed.
    */
   static void tickAll() {
      for(Iterator iterator = itemCache.iterator(); iterator.hasNext(); ((ChatMessage) iterator.next()).clearKindA(-1052474507)) {
         ;
      }

   }

   static int getEntryCount(int cycle) {
      ChatLineStore store = (ChatLineStore) groups.get(cycle);
      if(null == store) {
         return 0;
      } else {
         return store.getCountChecked((byte) -114);
      }
   }

   static int getEntryTotal(int cycle) {
      ChatLineStore store = (ChatLineStore) groups.get(cycle);
      if(null == store) {
         return 0;
      } else {
         return store.getCountChecked((byte) -31);
      }
   }

   static void expireAll() {
      for(Iterator iterator = itemCache.iterator(); iterator.hasNext(); ((ChatMessage) iterator.next()).clearKindA(1163771778)) {
         ;
      }

   }

   static void clearAll() {
      for(Iterator iterator = itemCache.iterator(); iterator.hasNext(); ((ChatMessage) iterator.next()).clearKindA(642223690)) {
         ;
      }

   }

   static int nextSeedC() {
      return (seed -= 414288215) * -1396666983 - 1;
   }

   public static int getCapacity(AmbientSound bounds) {
      return bounds == null?bounds.getMaxY(0):bounds.maxY * 550171561;
   }

   static int getPreviousIndex(int itemId) {
      ChatMessage id = (ChatMessage) itemCache.get(itemId);
      if(id == null) {
         return -1;
      } else {
         return id.prev == sentinel.sentinel?-1:((ChatMessage) id.prev).id * 1352901255;
      }
   }

   static int nextSeedD() {
      return (seed -= 414288215) * -1396666983 - 1;
   }

   static void addItemEntry(int cycle, String sender, String content, String extra) {
      ChatLineStore store = (ChatLineStore) groups.get(cycle);
      if(store == null) {
         store = new ChatLineStore();
         groups.put(cycle, store);
      }

      ChatMessage node = store.addLine(cycle, sender, content, extra, (byte) 67);
      itemCache.put(node, 1352901255 * node.id);
      sentinel.insertFirst(node);
      client.chatCycle = -1752962799 * client.updateCycle;
   }

   static int getNextIndex(int itemId) {
      ChatMessage id = (ChatMessage) itemCache.get(itemId);
      if(null == id) {
         return -1;
      } else {
         // Same walk as getNextIndexB; the neighbour's id is multiplied by the same
         // constant.
         return sentinel.sentinel == id.next2?-1:1352901255 * ((ChatMessage) id.next2).id;
      }
   }

   static int getNextIndexB(int itemId) {
      ChatMessage id = (ChatMessage) itemCache.get(itemId);
      if(null == id) {
         return -1;
      } else {
         return sentinel.sentinel == id.next2?-1:1352901255 * ((ChatMessage) id.next2).id;
      }
   }

   static int getEntryTally(int cycle) {
      ChatLineStore store = (ChatLineStore) groups.get(cycle);
      if(null == store) {
         return 0;
      } else {
         return store.getCountChecked((byte) -75);
      }
   }

   /**
    * Separating-axis test between a segment and the model's box placed at (x, y, z). The segment's
    * center, half-direction and absolute half-extents come from shared statics. There are three
    * per-axis distance checks, then three cross-axis checks. It returns true only when no axis
    * separates the two, meaning they overlap; with guard at or above -12696633, a separation
    * throws instead of returning false.
    */
   static boolean isLineClear(Model model, int index, int x, int y, int z, int guard) {
      try {
         Info info = Model.getInfo(model, index);
         int centerX = 513748147 * info.offsetX + x;
         int centerY = y + info.offsetY * 934249539;
         int centerZ = z + info.offsetZ * -391804225;
         int extentX = info.extentX * 834848893;
         int extentY = info.extentY * 1653333789;
         int extentZ = info.extentZ * -1902189619;
         int deltaX = -1768702051 * BoxCenterX.counter - centerX;
         int deltaY = IntHashTable.boxCenterY * 1605146791 - centerY;
         int deltaZ = BoxCenterZ.counter * 1911563409 - centerZ;
         // Example, after scaling: box half-extent 10 and segment half-length 5 on x with a center
         // gap of 16; since 16 > 15, x separates them and the result is false.
         if(Math.abs(deltaX) > extentX + -450013719 * NamedIntCodec.lastIndex) {
            if(guard >= -12696633) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else if(Math.abs(deltaY) > extentY + 1877000185 * BoxAbsExtentY.counter) {
            if(guard >= -12696633) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else if(Math.abs(deltaZ) > extentZ + 1600536679 * ScriptStack.boxAbsHalfZ) {
            if(guard >= -12696633) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else if(Math.abs(deltaZ * (-1200949965 * Node2.boxHalfY) - -1618932575 * BoxHalfExtentZ.value * deltaY) > 1600536679 * ScriptStack.boxAbsHalfZ * extentY + 1877000185 * BoxAbsExtentY.counter * extentZ) {
            if(guard >= -12696633) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else if(Math.abs(deltaX * (-1618932575 * BoxHalfExtentZ.value) - deltaZ * (-887356757 * CurveInterpolator.boxHalfX)) > extentX * (ScriptStack.boxAbsHalfZ * 1600536679) + extentZ * (-450013719 * NamedIntCodec.lastIndex)) {
            if(guard >= -12696633) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else if(Math.abs(deltaY * (-887356757 * CurveInterpolator.boxHalfX) - -1200949965 * Node2.boxHalfY * deltaX) > -450013719 * NamedIntCodec.lastIndex * extentY + 1877000185 * BoxAbsExtentY.counter * extentX) {
            if(guard >= -12696633) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            return true;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dp.af(" + ')');
      }
   }

   /**
    * The class holds only statics; the constructor throws, so no instance can be created.
    */
   GroundItemCache() throws Throwable {
      throw new Error();
   }
}
