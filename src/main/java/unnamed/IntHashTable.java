/*
 * Builds a fixed open-addressing table from an int array and reports which array index holds a
 * given key, or -1 when the key is absent. Slot s keeps the key in table[2s] and the index in
 * table[2s+1]. Collisions are resolved by linear probing that wraps through a power-of-two mask.
 * All five lookup methods share one probe loop. The file also holds a sprite loader that checks
 * the client sprite cache first, and a chunk counter.
 */
package unnamed;

import net.runelite.api.SpritePixels;

/**
 * Open-addressing table that maps int keys to their index in the source array.
 * Each slot holds a key followed by its value; -1 marks an empty slot.
 */
public class IntHashTable {
   static int hitCount = 0;
   static int missCount = 0;
   /** Centre y of the mouse ray's box (SceneHelper, SceneBounds), read * 1605146791. */
   static int boxCenterY;
   int[] table;

   public int lookup(int key, int check) {
      try {
         // The table holds two ints per slot, so half its length is the slot count. The
         // constructor makes that count a power of two, so length/2 - 1 is a bit mask. key & mask
         // stays non-negative even for negative keys.
         int mask = (this.table.length >> 1) - 1;
         int slot = key & mask;

         while(true) {
            int value = this.table[slot + slot + 1];
            // Emptiness is tested on the value half because stored indices are never negative,
            // while any key, including -1, can be stored.
            if (value == -1) {
               return -1;
            }

            if (key == this.table[slot + slot]) {
               if (check >= -852910842) {
                  throw new IllegalStateException();
               }

               return value;
            }

            // The probe ends because the constructor leaves at least one empty slot.
            slot = slot + 1 & mask;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sz.ap(" + ')');
      }
   }

   public static Canvas2 loadCachedSprite(Archive2 archive, int id, int file, byte check) {
      // A cache hit is returned as is. On a miss, the loaded sprite is returned but is not put
      // into client.sprites here.
      SpritePixels cached = (SpritePixels)client.sprites.get(id);
      if (cached != null) {
         return (Canvas2)cached;
      } else {
         int fileId = file;
         int spriteId = id;
         Archive2 source = archive;
         int guard = 99;

         try {
            Canvas2 sprite;
            if (Config.tryLoad(source, spriteId, fileId, (byte)-51)) {
               sprite = SampleMixer2.loadSprite(588824282);
            } else {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               sprite = null;
            }

            return sprite;
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "sz.ai(" + ')');
         }
      }
   }

   /**
    * getValue, findValue, lookupValue and fetchValue repeat lookup's probe without the check
    * argument.
    */
   public int getValue(int key) {
      int mask = (this.table.length >> 1) - 1;
      int slot = key & mask;

      while(true) {
         int value = this.table[slot + slot + 1];
         if (value == -1) {
            return -1;
         }

         if (key == this.table[slot + slot]) {
            return value;
         }

         slot = slot + 1 & mask;
      }
   }

   public int findValue(int key) {
      int mask = (this.table.length >> 1) - 1;
      int slot = key & mask;

      while(true) {
         int value = this.table[slot + slot + 1];
         if (value == -1) {
            return -1;
         }

         if (key == this.table[slot + slot]) {
            return value;
         }

         slot = slot + 1 & mask;
      }
   }

   public int lookupValue(int key) {
      int mask = (this.table.length >> 1) - 1;
      int slot = key & mask;

      while(true) {
         int value = this.table[slot + slot + 1];
         if (value == -1) {
            return -1;
         }

         if (key == this.table[slot + slot]) {
            return value;
         }

         slot = slot + 1 & mask;
      }
   }

   public int fetchValue(int key) {
      int mask = (this.table.length >> 1) - 1;
      int slot = key & mask;

      while(true) {
         int value = this.table[slot + slot + 1];
         if (value == -1) {
            return -1;
         }

         if (key == this.table[slot + slot]) {
            return value;
         }

         slot = slot + 1 & mask;
      }
   }

   public IntHashTable(int[] keys) {
      int size = 1;

      // size becomes the smallest power of two above 1.5 times the key count, which keeps the
      // table under two-thirds full. For 4 keys the bound is 6 and size stops at 8, giving a
      // 16-int table. An empty array still gets one slot.
      while(size <= keys.length + (keys.length >> 1)) {
         size <<= 1;
      }

      this.table = new int[size + size];

      for(int i = 0; i < size + size; ++i) {
         this.table[i] = -1;
      }

      // Duplicate keys are both inserted, but a probe stops at the earlier one, so lookups return
      // the lowest index.
      for(int index = 0; index < keys.length; ++index) {
         int slot;
         for(slot = keys[index] & size - 1; -1 != this.table[slot + slot + 1]; slot = slot + 1 & size - 1) {
         }

         this.table[slot + slot] = keys[index];
         this.table[slot + slot + 1] = index;
      }

   }

   /**
    * The shift is arithmetic: 0 to 127 give 1, 128 gives 2, 300 gives 3, and -1 gives 0.
    */
   static int chunkCount(int value, byte check) {
      try {
         return (value >> 7) + 1;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sz.ap(" + ')');
      }
   }
}
