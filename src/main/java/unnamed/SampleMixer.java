/*
 * Rebuilds a piecewise-linear gain curve from sparse points and applies it to a sample buffer, and
 * separately decodes a region layout from a packet buffer. renderSamples, mixInto and mixIntoQuiet
 * run the same three stages over the shared indices, weights and marks arrays: decode each point's
 * value from a prediction made by its neighbours, sort all three arrays together by position with
 * sortRange, then draw line segments between marked points through table.renderLine. The decode
 * stage overwrites weights in place, so those arrays must be refilled before another pass.
 * rebuildRegion reads bit-packed chunk data, collects distinct map squares and switches the loader
 * state.
 */
package unnamed;

public class SampleMixer {

   /**
    * Read back unchanged by getEnabled, getEnabledState and getEnabledChecked; no shown code
    * writes it after construction.
    */
   boolean enabled;

   /**
    * Point positions; sortRange reorders them and moves the weights and marks entries at the same
    * slots with them.
    */
   int[] indices;

   MixTable table;

   /**
    * Entries from index 2 hold encoded offsets on entry to a mixing pass and decoded levels after
    * it.
    */
   int[] weights;

   /**
    * True for points that are drawn; a pass always sets slots 0 and 1, and sets others while
    * decoding.
    */
   boolean[] marks;

   static final int DEFAULT_DEPTH = 29;

   /**
    * All three arrays must be at least table.positions.length long, since every loop indexes them
    * up to that length minus one.
    */
   void renderSamples(float[] samples, int count, int key) {
      try {
         int length = this.table.positions.length;
         MixTable table = this.table;
         // Upper bound for decoded levels, chosen by multiplier, so multiplier must be at least 1
         // and no larger than the length of ranges.
         int top = MixTable.ranges[this.table.multiplier - 1];
         boolean[] marks = this.marks;
         // Points 0 and 1 are the curve's fixed endpoints: they are always drawn and never
         // decoded, which is why the loop starts at 2.
         this.marks[1] = true;
         marks[0] = true;
         int idx = 2;

         while(true) {
            if(idx < length) {
               if(key <= -1865588633) {
                  return;
               }

               // Finds neighbouring points through the table and predicts this point's level by
               // interpolating between their levels at indices[idx].
               int left = this.table.findLower(this.indices, idx);
               int right = this.table.findUpper(this.indices, idx);
               int pivot = this.table.interpolate(this.indices[left], this.weights[left], this.indices[right], this.weights[right], this.indices[idx]);
               int weight = this.weights[idx];
               // gap is the room above the prediction and limit the room below; twice is double
               // the smaller room.
               int gap = top - pivot;
               int limit = pivot;
               int min;
               if(gap < limit) {
                  if(key <= -1865588633) {
                     return;
                  }

                  min = gap;
               } else {
                  min = limit;
               }

               int twice = min << 1;
               if(weight != 0) {
                  if(key <= -1865588633) {
                     throw new IllegalStateException();
                  }

                  boolean[] marks1 = this.marks;
                  int leftIdx = left;
                  // A nonzero offset makes the point and both neighbours part of the drawn set.
                  this.marks[right] = true;
                  marks1[leftIdx] = true;
                  this.marks[idx] = true;
                  int[] w;
                  int at;
                  int value;
                  // Offsets at or past the symmetric band spill into the larger side: with top 128
                  // and pivot 40 (gap 88, limit 40, twice 80), weight 100 gives 40 + 60 = 100;
                  // with pivot 100 (gap 28), weight 60 gives 100 - 60 + 28 - 1 = 67.
                  if(weight >= twice) {
                     if(key <= -1865588633) {
                        throw new IllegalStateException();
                     }

                     w = this.weights;
                     at = idx;
                     if(gap > limit) {
                        if(key <= -1865588633) {
                           throw new IllegalStateException();
                        }

                        value = pivot + (weight - limit);
                     } else {
                        value = pivot - weight + gap - 1;
                     }

                     w[at] = value;
                  } else {
                     w = this.weights;
                     at = idx;
                     // Inside the band, odd offsets step down and even ones step up: with pivot
                     // 40, weight 5 gives 40 - 3 = 37 and weight 6 gives 40 + 3 = 43.
                     if(0 != (weight & 1)) {
                        if(key <= -1865588633) {
                           return;
                        }

                        value = pivot - (weight + 1) / 2;
                     } else {
                        value = weight / 2 + pivot;
                     }

                     w[at] = value;
                  }
               } else {
                  // A zero offset keeps the prediction as the level and leaves the point out of
                  // the drawing.
                  this.marks[idx] = false;
                  this.weights[idx] = pivot;
               }

               ++idx;
               continue;
            }

            // Drawing walks positions left to right, so the points are sorted by position first,
            // with levels and marks kept at matching slots.
            this.sortRange(0, length - 1, 734391722);
            break;
         }

         int prevIdx = 0;
         // Levels are scaled by multiplier before drawing; the walk starts at position 0 with
         // point 0's level.
         int prevPos = this.weights[0] * this.table.multiplier;
         int j = 1;

         while(true) {
            if(j < length) {
               if(key <= -1865588633) {
                  throw new IllegalStateException();
               }

               if(this.marks[j]) {
                  if(key <= -1865588633) {
                     throw new IllegalStateException();
                  }

                  int end = this.indices[j];
                  int nextPos = this.weights[j] * this.table.multiplier;
                  // Each drawn point ends a segment started at the previous drawn point; once a
                  // segment reaches or passes count, the buffer is covered and the method returns.
                  this.table.renderLine(prevIdx, prevPos, end, nextPos, samples, count);
                  if(end < count) {
                     prevIdx = end;
                     prevPos = nextPos;
                     ++j;
                     continue;
                  }

                  if(key <= -1865588633) {
                     return;
                  }

                  return;
               }

               ++j;
               continue;
            }

            // scale the remaining samples by the last reached level
            MixTable tbl = this.table;
            // factors is indexed by the last scaled level, so every weights value times multiplier
            // must be a valid index into it.
            float f = MixTable.factors[prevPos];

            for(j = prevIdx; j < count; ++j) {
               samples[j] *= f;
            }

            return;
         }
      } catch (RuntimeException e) {
         // Any runtime failure is rethrown through ExceptionWrapper.wrap with a fixed tag for this
         // method.
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ew.ap(").append(')').toString());
      }
   }

   /**
    * Quicksort of the slots lo..hi by indices, ascending, with the first slot as pivot; an empty
    * or one-slot range is left unchanged.
    */
   void sortRange(int lo, int hi, int key) {
      try {
         if(lo < hi) {
            int store = lo;
            int pivotVal = this.indices[store];
            int pivotW = this.weights[store];
            boolean pivotMark = this.marks[store];

            for(int j = lo + 1; j <= hi; ++j) {
               if(key == -1086302306) {
                  throw new IllegalStateException();
               }

               int v = this.indices[j];
               if(v < pivotVal) {
                  if(key == -1086302306) {
                     throw new IllegalStateException();
                  }

                  // A smaller value moves into the low part, and the value that was just past that
                  // part moves out to slot j.
                  this.indices[store] = v;
                  this.weights[store] = this.weights[j];
                  this.marks[store] = this.marks[j];
                  ++store;
                  this.indices[j] = this.indices[store];
                  this.weights[j] = this.weights[store];
                  this.marks[j] = this.marks[store];
               }
            }

            // The pivot's triple lands between the parts; values equal to it stay on the right.
            this.indices[store] = pivotVal;
            this.weights[store] = pivotW;
            this.marks[store] = pivotMark;
            // Recursion depth can reach the range length when the input is already sorted, because
            // the pivot then stays at lo.
            this.sortRange(lo, store - 1, -703434367);
            this.sortRange(store + 1, hi, 1077279239);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ew.an(").append(')').toString());
      }
   }

   /**
    * Reads layout data from the buffer in a fixed order; paths that return early still call
    * client.afterRegionRebuild.
    */
   static void rebuildRegion(Actor2 actor, SceneDescriptor buffer, int key) {
      client.beforeRegionRebuild(actor, buffer);

      try {
         Actor2 holder = FlagSnapshot.cursorSprite;
         // Base coordinates are the next two shorts, each scaled by a constant before it is
         // stored.
         holder.baseX = buffer.readShort(-1440808169) * -847462361;
         holder.baseY = buffer.readShort(722639422) * -1025281175;
         // Dimensions are divided by 8 to give chunk counts per axis.
         int widthTiles = 1099364355 * holder.width / 8;
         int heightTiles = 583189071 * holder.height / 8;
         // Number of regions; it sizes the tile array and every per-region array filled below.
         int count = buffer.readShort(-1323063020);
         buffer.startBitAccess(-1056638749);

         int x;
         int y;
         // one flag bit per chunk, followed by 26 bits of packed chunk data when set
         for(int plane = 0; plane < 4; ++plane) {
            if(key == 132017851) {
               client.afterRegionRebuild(actor, buffer);
               return;
            }

            for(x = 0; x < widthTiles; ++x) {
               if(key == 132017851) {
                  client.afterRegionRebuild(actor, buffer);
                  return;
               }

               for(y = 0; y < heightTiles; ++y) {
                  if(1 == buffer.readBits(1, -497808084)) {
                     if(key == 132017851) {
                        throw new IllegalStateException();
                     }

                     client.regionChunks[plane][x][y] = buffer.readBits(26, -428140130);
                  } else {
                     // -1 marks a chunk with no data; the second pass skips these.
                     client.regionChunks[plane][x][y] = -1;
                  }
               }
            }
         }

         // Leaves bit access so the following ints are read at a byte position.
         SceneDescriptor.alignWithFlag(buffer, -1906504182);
         ExceptionWrapper.regionTiles = new int[count][4];

         int index;
         int k;
         int packed;
         int bits;
         int n;
         int value;
         // Four ints per region, stored in read order.
         for(index = 0; index < count; ++index) {
            for(k = 0; k < 4; ++k) {
               if(key == 132017851) {
                  client.afterRegionRebuild(actor, buffer);
                  return;
               }

               ExceptionWrapper.regionTiles[index][k] = Buffer4.readInt(buffer, 1687107415);
            }
         }

         // Sized for count entries while n counts only distinct regions, so more distinct regions
         // than count would overflow these arrays.
         QuestDefinition.spanOffsets = new int[count];
         MapFiles.mapFileIds = new int[count];
         LandFiles.landFileIds = new int[count];
         ResourceResolver.mapBytes = new byte[count][];
         LandFiles.landBytes = new byte[count][];
         n = 0;

         for(x = 0; x < 4; ++x) {
            if(key == 132017851) {
               throw new IllegalStateException();
            }

            for(y = 0; y < widthTiles; ++y) {
               if(key == 132017851) {
                  throw new IllegalStateException();
               }

               for(int z = 0; z < heightTiles; ++z) {
                  if(key == 132017851) {
                     client.afterRegionRebuild(actor, buffer);
                     return;
                  }

                  value = client.regionChunks[x][y][z];
                  if(value != -1) {
                     if(key == 132017851) {
                        client.afterRegionRebuild(actor, buffer);
                        return;
                     }

                     bits = IndexRanges.extractBits(value, -2105783114);
                     int someKey = SceneState.unpackY(value, (short)30586);
                     // Packs a map square from the two unpacked coordinates divided by 8: values
                     // 400 and 800 give 100 + (50 << 8) = 12900.
                     packed = someKey / 8 + (bits / 8 << 8);

                     // skip regions that were already collected
                     for(k = 0; k < n; ++k) {
                        if(key == 132017851) {
                           throw new IllegalStateException();
                        }

                        if(QuestDefinition.spanOffsets[k] == packed) {
                           if(key == 132017851) {
                              client.afterRegionRebuild(actor, buffer);
                              return;
                           }

                           packed = -1;
                           break;
                        }
                     }

                     // Only the first sighting of a square is recorded, and its map and land group
                     // ids are looked up by name, for example "m50_100" and "l50_100" for 12900.
                     if(packed != -1) {
                        if(key == 132017851) {
                           throw new IllegalStateException();
                        }

                        QuestDefinition.spanOffsets[n] = packed;
                        int mx = packed >> 8 & 255;
                        int my = packed & 255;
                        MapFiles.mapFileIds[n] = SceneLayer.fallbackSource.getGroupId(new StringBuilder().append("m").append(mx).append("_").append(my).toString(), (byte)-37);
                        LandFiles.landFileIds[n] = SceneLayer.fallbackSource.getGroupId(new StringBuilder().append("l").append(mx).append("_").append(my).toString(), (byte)-111);
                        ++n;
                     }
                  }
               }
            }
         }

         // The state switch happens only after every per-region array is filled, so the loader
         // sees complete data.
         StateManager.setState(25, (byte)103);
         client.inInstance = true;
         RegionHolder.region = holder;
         MapLoader.switchToLoadingState(holder, 1498549810);
         client.afterRegionRebuild(actor, buffer);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ew.la(").append(')').toString());
      }
   }

   /**
    * Performs the same decode, sort and draw steps as renderSamples, without the key checks and
    * without wrapping exceptions.
    */
   void mixInto(float[] samples, int count) {
      int length = this.table.positions.length;
      MixTable table = this.table;
      int top = MixTable.ranges[this.table.multiplier - 1];
      boolean[] marks = this.marks;
      this.marks[1] = true;
      marks[0] = true;

      for(int idx = 2; idx < length; ++idx) {
         int left = this.table.findLower(this.indices, idx);
         int right = this.table.findUpper(this.indices, idx);
         int pivot = this.table.interpolate(this.indices[left], this.weights[left], this.indices[right], this.weights[right], this.indices[idx]);
         int weight = this.weights[idx];
         int gap = top - pivot;
         int limit = pivot;
         int twice = (gap < limit?gap:limit) << 1;
         if(weight != 0) {
            boolean[] marks1 = this.marks;
            int leftIdx = left;
            this.marks[right] = true;
            marks1[leftIdx] = true;
            this.marks[idx] = true;
            if(weight >= twice) {
               this.weights[idx] = gap > limit?pivot + (weight - limit):pivot - weight + gap - 1;
            } else {
               this.weights[idx] = 0 != (weight & 1)?pivot - (weight + 1) / 2:weight / 2 + pivot;
            }
         } else {
            this.marks[idx] = false;
            this.weights[idx] = pivot;
         }
      }

      // The key argument only affects sortRange's guard, which this value does not trigger.
      this.sortRange(0, length - 1, -439727563);
      int prevIdx = 0;
      int prevPos = this.weights[0] * this.table.multiplier;

      for(int j = 1; j < length; ++j) {
         if(this.marks[j]) {
            int end = this.indices[j];
            int nextPos = this.weights[j] * this.table.multiplier;
            this.table.renderLine(prevIdx, prevPos, end, nextPos, samples, count);
            // Stops once a segment reaches the end of the buffer; otherwise the tail after the
            // last drawn point is scaled below.
            if(end >= count) {
               return;
            }

            prevIdx = end;
            prevPos = nextPos;
         }
      }

      MixTable tbl = this.table;
      float f = MixTable.factors[prevPos];

      for(int j = prevIdx; j < count; ++j) {
         samples[j] *= f;
      }

   }

   /**
    * Same steps as mixInto, line for line.
    */
   void mixIntoQuiet(float[] samples, int count) {
      int length = this.table.positions.length;
      MixTable table = this.table;
      int top = MixTable.ranges[this.table.multiplier - 1];
      boolean[] marks = this.marks;
      this.marks[1] = true;
      marks[0] = true;

      for(int idx = 2; idx < length; ++idx) {
         int left = this.table.findLower(this.indices, idx);
         int right = this.table.findUpper(this.indices, idx);
         int pivot = this.table.interpolate(this.indices[left], this.weights[left], this.indices[right], this.weights[right], this.indices[idx]);
         int weight = this.weights[idx];
         int gap = top - pivot;
         int limit = pivot;
         int twice = (gap < limit?gap:limit) << 1;
         if(weight != 0) {
            boolean[] marks1 = this.marks;
            int leftIdx = left;
            this.marks[right] = true;
            marks1[leftIdx] = true;
            this.marks[idx] = true;
            if(weight >= twice) {
               this.weights[idx] = gap > limit?pivot + (weight - limit):pivot - weight + gap - 1;
            } else {
               this.weights[idx] = 0 != (weight & 1)?pivot - (weight + 1) / 2:weight / 2 + pivot;
            }
         } else {
            this.marks[idx] = false;
            this.weights[idx] = pivot;
         }
      }

      this.sortRange(0, length - 1, 1038540192);
      int prevIdx = 0;
      int prevPos = this.weights[0] * this.table.multiplier;

      for(int j = 1; j < length; ++j) {
         if(this.marks[j]) {
            int end = this.indices[j];
            int nextPos = this.weights[j] * this.table.multiplier;
            this.table.renderLine(prevIdx, prevPos, end, nextPos, samples, count);
            if(end >= count) {
               return;
            }

            prevIdx = end;
            prevPos = nextPos;
         }
      }

      MixTable tbl = this.table;
      float f = MixTable.factors[prevPos];

      for(int j = prevIdx; j < count; ++j) {
         samples[j] *= f;
      }

   }

   boolean getEnabled() {
      return this.enabled;
   }

   boolean getEnabledState() {
      return this.enabled;
   }

   /**
    * Keeps the given arrays by reference, so the mixing passes change the caller's arrays.
    */
   SampleMixer(MixTable table, boolean enabled, int[] indices, int[] weights, boolean[] marks) {
      this.table = table;
      this.enabled = enabled;
      this.indices = indices;
      this.weights = weights;
      this.marks = marks;
   }

   /**
    * The byte argument is unused.
    */
   boolean getEnabledChecked(byte b) {
      try {
         return this.enabled;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ew.aj(").append(')').toString());
      }
   }

   /**
    * Sets selection state to 7, then passes the three strings to PlayerSlot.storeCredentials; b is
    * unused.
    */
   static void requestResource(String primary, String secondary, String tertiary, byte b) {
      try {
         ItemOptionAction.updateSelection(7, (byte)11);
         PlayerSlot.storeCredentials(primary, secondary, tertiary, -1730330844);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("ew.ar(").append(')').toString());
      }
   }
}
