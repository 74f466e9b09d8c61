/*
 * Holds a map icon tied to a region id, plus unrelated static utilities. reload turns the region
 * id into a type id through FileStorage and PacketSender and stores it in slot. From that it
 * resolves a ConfigType through the region's SceneState and the slot's font, then records the map
 * icon's canvas width and height. The overridden getters return these stored fields multiplied by
 * constants. The static helpers stop and unload active MIDI tracks, swap the shared scene cache,
 * report loading progress, sort parallel key/value arrays, and parse a configured date.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class RegionLoader2 extends MapIconBase {
   /**
    * Scene that reload passes to resolveDefinition; it is fixed at construction.
    */
   final SceneState region;
   ConfigType scene;
   /**
    * Stored already multiplied by a constant in the constructor, and multiplied again wherever it
    * is read.
    */
   final int regionId;
   /**
    * Type id written by reload; getIconType and getIconX read it back.
    */
   int slot;
   /**
    * Scaled icon canvas width and height; both are 0 when no map icon exists.
    */
   int originX2;
   int originY2;

   @Override
   int getIconFlags() {
      return -198317875 * this.originY2;
   }

   @Override
   int getIconWidth(int guard) {
      try {
         return this.originX2 * -2105074555;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kx.ai(" + ')');
      }
   }

   void reload(byte guard) {
      try {
         // slot has to be written first, because both the getFont call below and getIconType read
         // it.
         this.slot = 2030112019 * PacketSender.resolve(FileStorage.lookup(864766503 * this.regionId, 837379374), (byte)0).typeId;
         this.scene = SceneState.resolveDefinition(this.region, ArchiveLoader.getFont(1509856945 * this.slot, 783799439), (byte)21);
         // getIconType reads the slot just stored, so this fetches the font for the same type as
         // the line above.
         Canvas2 icon = ArchiveLoader.getFont(this.getIconType(-2044240644), -1000975162).getMapIcon(false);
         if(null != icon) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            this.originX2 = icon.canvasWidth * -1994621875;
            this.originY2 = icon.canvasHeight * 1045709829;
         } else {
            // With no map icon, both dimensions are zeroed so the size getters return 0 rather
            // than stale values.
            this.originX2 = 0;
            this.originY2 = 0;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kx.ap(" + ')');
      }
   }

   @Override
   ConfigType getIconDefinition(int guard) {
      try {
         return this.scene;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kx.an(" + ')');
      }
   }

   @Override
   ConfigType getIconDefinitionAlt() {
      return this.scene;
   }

   @Override
   int getIconHeight(int guard) {
      try {
         return -198317875 * this.originY2;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kx.al(" + ')');
      }
   }

   @Override
   public int getIconType(int guard) {
      try {
         return this.slot * 1509856945;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kx.aj(" + ')');
      }
   }

   @Override
   int getIconAlpha() {
      return -198317875 * this.originY2;
   }

   @Override
   int getIconSize() {
      return this.originX2 * -2105074555;
   }

   @Override
   int getIconLayer() {
      return this.originX2 * -2105074555;
   }

   public static void reloadState(RegionLoader2 loader) {
      // Same steps as reload, applied to the given loader and without the guard check.
      loader.slot = 2030112019 * PacketSender.resolve(FileStorage.lookup(loader.regionId * 864766503, 564509235), (byte)0).typeId;
      loader.scene = SceneState.resolveDefinition(loader.region, ArchiveLoader.getFont(loader.slot * 1509856945, -149913176), (byte)51);
      Canvas2 icon = ArchiveLoader.getFont(loader.getIconType(-2003949643), -1501127746).getMapIcon(false);
      if(null != icon) {
         loader.originX2 = icon.canvasWidth * -1994621875;
         loader.originY2 = icon.canvasHeight * 1045709829;
      } else {
         loader.originX2 = 0;
         loader.originY2 = 0;
      }

   }

   @Override
   public int getIconX() {
      return 1509856945 * this.slot;
   }

   @Override
   int getIconY() {
      return -198317875 * this.originY2;
   }

   @Override
   int getIconZ() {
      return -198317875 * this.originY2;
   }

   RegionLoader2(PackedPosition start, PackedPosition end, int regionId, SceneState region) {
      super(start, end);
      this.regionId = regionId * 298288535;
      this.region = region;
      // reload reads regionId and region, so it must run after both are assigned.
      this.reload((byte)10);
   }

   @Override
   int getIconTileSize() {
      return -198317875 * this.originY2;
   }

   void reloadRegion() {
      this.slot = 2030112019 * PacketSender.resolve(FileStorage.lookup(864766503 * this.regionId, 1935434788), (byte)0).typeId;
      this.scene = SceneState.resolveDefinition(this.region, ArchiveLoader.getFont(1509856945 * this.slot, 1380169989), (byte)99);
      Canvas2 icon = ArchiveLoader.getFont(this.getIconType(-2115131788), 315756995).getMapIcon(false);
      if(null != icon) {
         this.originX2 = icon.canvasWidth * -1994621875;
         this.originY2 = icon.canvasHeight * 1045709829;
      } else {
         this.originX2 = 0;
         this.originY2 = 0;
      }

   }

   static void clearPending(int guard) {
      try {
         // Each non-null track is stopped, reset, moved to position 0 and given zero remaining,
         // then unloaded by its group and file id. Null entries are skipped. The list is cleared
         // only after the loop, since removing during iteration would make the iterator throw
         // ConcurrentModificationException.
         Iterator iterator = MidiManager.activeTracks.iterator();

         while(iterator.hasNext()) {
            if(guard != -39130042) {
               throw new IllegalStateException();
            }

            PendingRequest track = (PendingRequest)iterator.next();
            if(track == null) {
               if(guard != -39130042) {
                  throw new IllegalStateException();
               }
            } else {
               track.player.stop(354234421);
               track.player.reset(-320224391);
               track.player.setPosition(0, 1349348817);
               track.player.remaining = 0;
               Applet2.unloadTrack(track.groupId * 1904445923, -1196301321 * track.fileId, -1661712162);
            }
         }

         MidiManager.activeTracks.clear();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kx.ak(" + ')');
      }
   }

   static void setActiveScene(SceneCache scene, int guard) {
      try {
         // The shared cache is assigned only when a different scene is passed.
         if(TextSnapshot.sceneCache == scene) {
            if(guard >= 4117564) {
               throw new IllegalStateException();
            }
         } else {
            TextSnapshot.sceneCache = scene;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kx.pb(" + ')');
      }
   }

   static int computeWeightedPercent(int guard) {
      try {
         if(null != client.pendingChecks) {
            if(guard >= 914788108) {
               throw new IllegalStateException();
            }

            // While the current index is inside the list, readyCount is summed over entries 0
            // through the current index inclusive and scaled to 0..10000. For example, a sum of 30
            // against a total of 120 gives 30*10000/120 = 2500, i.e. 25.00%. A zero total throws
            // ArithmeticException, which is rethrown wrapped.
            if(client.currentCheckIndex * 2034510043 < client.pendingChecks.size()) {
               int total = 0;

               for(int index = 0; index <= client.currentCheckIndex * 2034510043; ++index) {
                  if(guard >= 914788108) {
                     throw new IllegalStateException();
                  }

                  total += ((PendingCheck)client.pendingChecks.get(index)).readyCount * 476993049;
               }

               return total * 10000 / (-892585083 * client.totalReadyCount);
            }

            if(guard >= 914788108) {
               throw new IllegalStateException();
            }
         }

         // No pending list, or an index past its end, reports full progress, 10000.
         return 10000;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kx.hc(" + ')');
      }
   }

   /**
    * Quicksorts keys[low..high] inclusive in place, applying every swap to values at the same
    * positions so pairs stay together. The middle element is the pivot and is parked at high
    * during partitioning.
    */
   public static void sortParallel(long[] keys, Object[] values, int low, int high, int guard) {
      try {
         if(low < high) {
            if(guard >= -167946222) {
               throw new IllegalStateException();
            }

            int mid = (low + high) / 2;
            int store = low;
            long pivot = keys[mid];
            keys[mid] = keys[high];
            keys[high] = pivot;
            Object pivotValue = values[mid];
            values[mid] = values[high];
            values[high] = pivotValue;
            int tieBreak;
            if(pivot == Long.MAX_VALUE) {
               if(guard >= -167946222) {
                  throw new IllegalStateException();
               }

               tieBreak = 0;
            } else {
               tieBreak = 1;
            }

            // Example with pivot 5: at index 3 the test is keys[3] < 6, so a 5 moves left; at
            // index 4 the test is keys[4] < 5, so it stays.
            int tieMask = tieBreak;

            for(int index = low; index < high; ++index) {
               if(guard >= -167946222) {
                  throw new IllegalStateException();
               }

               // keys equal to the pivot go left on odd indices; skipped when pivot + 1 would overflow
               if(keys[index] < pivot + (index & tieMask)) {
                  if(guard >= -167946222) {
                     return;
                  }

                  long swapKey = keys[index];
                  keys[index] = keys[store];
                  keys[store] = swapKey;
                  Object swapValue = values[index];
                  values[index] = values[store];
                  values[store++] = swapValue;
               }
            }

            // store is the pivot's final position. The two recursive calls exclude it, so each
            // call shrinks the range until low >= high ends the recursion.
            keys[high] = keys[store];
            keys[store] = pivot;
            values[high] = values[store];
            values[store] = pivotValue;
            sortParallel(keys, values, low, store - 1, -1086946986);
            sortParallel(keys, values, store + 1, high, -1879682911);
            return;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kx.af(" + ')');
      }
   }

   static Date parseDate(byte guard) throws ParseException {
      try {
         // Pattern is day, month, year, hour. Non-lenient parsing rejects out-of-range fields, for
         // example a month of 13, with ParseException.
         SimpleDateFormat format = new SimpleDateFormat("ddMMyyyyHH", Locale.ENGLISH);
         format.setLenient(false);
         StringBuilder builder = new StringBuilder();
         String[] parts = Config.dateDigits;

         for(int i = 0; i < parts.length; ++i) {
            if(guard >= 96) {
               throw new IllegalStateException();
            }

            String part = parts[i];
            // One null part shows a message and returns null without parsing.
            if(part == null) {
               if(guard >= 96) {
                  throw new IllegalStateException();
               }

               SampleMixer.requestResource("Date not valid.", "Please ensure all characters are populated.", "", (byte)-127);
               return null;
            }

            builder.append(part);
         }

         // The hour field is fixed at 12 after the configured digits.
         builder.append("12");
         return format.parse(builder.toString());
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kx.ad(" + ')');
      }
   }
}
