/*
 * Holds the working state of a grid search: two same-sized int grids, a pair of coordinate queues
 * of one length with an index mask, and a cursor position. The reset methods set every step to 0
 * and every cost to 99999999. The many getters hand out these arrays themselves rather than
 * copies, so every caller reads and writes the same grids and queues. The class also carries
 * static helpers that use none of this state: a lookup into a run of lengths, a bit packer for a
 * long, a fixed opcode list and a quicksort over parallel key and value arrays.
 */
package unnamed;

public class PathGrid {
   /**
    * cursorY is written by setCursor, setOrigin and setPosition, each with its own factor. It is
    * read through getCursorY and getCursorOffset.
    */
   int cursorY;
   /**
    * steps and costs share the constructor's dimensions: the first index runs up to its first
    * argument, the second up to its second.
    */
   final int[][] steps;
   final int[] queueX;
   final int[] queueY;
   /**
    * Stored as queueSize - 1 multiplied by 121113153. getQueueMask, getQueueMaskAt and getQueueEnd
    * each return it multiplied by a factor of their own.
    */
   final int queueMask;
   static int sequence;
   final int[][] costs;
   int cursorX;

   /**
    * Returns queueMask multiplied by -366085720, a different factor from getQueueMaskAt.
    */
   int getQueueMask() {
      return -366085720 * this.queueMask;
   }

   int[] getQueueX(int unused) {
      try {
         return this.queueX;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.ah(" + ')');
      }
   }

   int[][] getCosts() {
      return this.costs;
   }

   int getCursorX(int unused) {
      try {
         return 2081998313 * this.cursorX;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.an(" + ')');
      }
   }

   int getHeight(byte unused) {
      try {
         return this.steps.length;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.al(" + ')');
      }
   }

   /**
    * Stores x multiplied by 2124440153, which getCursorX, peekCursorX, currentX and positionX read
    * back by multiplying by 2081998313.
    */
   void setCursor(int x, int y, int unused) {
      try {
         this.cursorX = 2124440153 * x;
         this.cursorY = y * -1441316467;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.aj(" + ')');
      }
   }

   /**
    * Restores every cell to its starting state: step 0 and cost 99999999. clearGrid does the same,
    * and resetGrid adds only its guard check.
    */
   void resetSteps() {
      for(int i = 0; i < steps.length; ++i) {
         for(int j = 0; j < steps[i].length; ++j) {
            this.steps[i][j] = 0;
            this.costs[i][j] = 99999999;
         }
      }

   }

   int[][] getCostRows(int unused) {
      try {
         return this.costs;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.am(" + ')');
      }
   }

   int getRowCount() {
      return this.steps.length;
   }

 /**
  * Both grids are allocated to the same shape here and never reallocated, so every accessor below
  * sees these sizes for the object's lifetime.
  */
 PathGrid(int worldX, int worldZ) {
      super();
      this.steps = new int[worldX][worldZ];
      this.costs = new int[worldX][worldZ];
      // The queue length comes from a quarter of the cell count, passed through
      // PackedCoords.roundUpPow2. A 104 by 104 grid passes 10816 / 4 = 2704.
      int queueSize = PackedCoords.roundUpPow2(worldZ * worldX / 4, 1320740080);
      this.queueX = new int[queueSize];
      this.queueY = new int[queueSize];
      // queueSize - 1 serves as an index mask, which keeps indices inside both queues when the
      // size is a power of two.
      this.queueMask = (queueSize - 1) * 121113153;
   }

   /**
    * Same clearing as resetSteps, except that guard -709016940 throws on the first row before any
    * cell is touched.
    */
   void resetGrid(int guard) {
      try {
         for(int z = 0; z < this.steps.length; ++z) {
            if (guard == -709016940) {
               throw new IllegalStateException();
            }

            for(int x = 0; x < this.steps[z].length; ++x) {
               if (guard == -709016940) {
                  throw new IllegalStateException();
               }

               this.steps[z][x] = 0;
               this.costs[z][x] = 99999999;
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.ap(" + ')');
      }
   }

   /**
    * Returns the grid's own steps array, so writes through it change the grid.
    */
   public static int[][] getSteps(PathGrid grid, int guard) {
      if (grid == null) {
         grid.getStepsRef(guard);
      }

      try {
         return grid.steps;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.aa(" + ')');
      }
   }

   int peekCursorX() {
      return 2081998313 * this.cursorX;
   }

   int getCursorY(int unused) {
      try {
         return -1747261115 * this.cursorY;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.ai(" + ')');
      }
   }

   void setOrigin(int worldX, int worldZ) {
      this.cursorX = 1443099926 * worldX;
      this.cursorY = worldZ * -580409662;
   }

   void setPosition(int x, int y) {
      this.cursorX = 2124440153 * x;
      this.cursorY = y * -635943246;
   }

   int currentX() {
      return 2081998313 * this.cursorX;
   }

   int positionX() {
      return 2081998313 * this.cursorX;
   }

   /**
    * Checks first that source holds integers via DelayFadeTask.validateEntry. It then reads source
    * as consecutive lengths and returns the index of the one that contains offset target,
    * subtracting each length as it passes. With lengths 3, 5, 2 and target 6: 6 is not below 3, so
    * target becomes 3; 3 is below 5, so the result is 1. A negative target, or one at or past the
    * total of 10, gives -1.
    */
   public static int findRouteStep(PackedArray source, int target, int unusedGuard) {
      try {
         DelayFadeTask.validateEntry(source, ValueType.TAG_INTEGER, false, -960161742);
         if(0 <= target) {
            if(unusedGuard == -132541142) {
               throw new IllegalStateException();
            } else {
               int[] lengths = source.getIntArray((byte)-47);
               int size = source.getSize((byte)-48);

               for(int index = 0; index < size; ++index) {
                  if(unusedGuard == -132541142) {
                     throw new IllegalStateException();
                  }

                  if(target < lengths[index]) {
                     return index;
                  }

                  target -= lengths[index];
               }

               return -1;
            }
         } else {
            return -1;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.az(" + ')');
      }
   }

   int[] getQueueY(int unused) {
      try {
         return this.queueY;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.ag(" + ')');
      }
   }

   /**
    * Returns the grid's queueMask multiplied by 558695873, the same value as getQueueMaskAt.
    */
   public static int getQueueEnd(PathGrid grid, int guard) {
      if (grid == null) {
         grid.getQueueMaskAt(guard);
      }

      try {
         return 558695873 * grid.queueMask;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.au(" + ')');
      }
   }

   int[] getQueueYArray() {
      return this.queueY;
   }

   int getRows() {
      return this.steps.length;
   }

   /**
    * Reads the first row's length, so a grid built with a zero first dimension throws here;
    * getColumnCount and getColumnCountAt do the same.
    */
   int getColumns() {
      return this.steps[0].length;
   }

   int getColumnCount() {
      return this.steps[0].length;
   }

   int[][] getStepGrid() {
      return this.steps;
   }

   int[][] getStepRows() {
      return this.steps;
   }

   int getCursorOffset() {
      return -1274014106 * this.cursorY;
   }

   int[][] getStepsView() {
      return this.steps;
   }

   void clearGrid() {
      for(int i = 0; i < steps.length; ++i) {
         for(int j = 0; j < steps[i].length; ++j) {
            this.steps[i][j] = 0;
            this.costs[i][j] = 99999999;
         }
      }

   }

   int[][] getCostGrid() {
      return this.costs;
   }

   int[][] getCostRowsView() {
      return this.costs;
   }

   int[][] getCostView() {
      return this.costs;
   }

   int[] getQueueXArray() {
      return this.queueX;
   }

   int getColumnCountAt(byte unused) {
      try {
         return this.steps[0].length;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.ac(" + ')');
      }
   }

   int[] getQueueYView() {
      return this.queueY;
   }

   int[][] getStepRowsView() {
      return this.steps;
   }

   int[][] getStepView() {
      return this.steps;
   }

   /**
    * Bit layout from low to high: x in bits 0 to 6, y in 7 to 13, kind in 14 to 15, rotation in 16
    * to 18, flag in bit 19 (524288), id in 20 to 51 and extra in 52 to 63. Each value is masked
    * first so it cannot spill into its neighbour. Example: kind 1, x 3, y 2 and everything else 0
    * gives 3 + 256 + 16384 = 16643.
    */
   public static long packFlags(int kind, int x, int y, int rotation, boolean flag, int id, int extra, int guard) {
      try {
         long packed = (long)(x & 127) << 0 | (long)(y & 127) << 7 | (long)(kind & 3) << 14 | (long)(rotation & 7) << 16 | ((long)id & 4294967295L) << 20 | ((long)extra & 4095L) << 52;
         if(flag) {
            if(guard >= 1780631120) {
               throw new IllegalStateException();
            }

            packed |= 524288L;
         }

         return packed;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.ac(" + ')');
      }
   }

   /**
    * Builds a new array on each call holding OPCODE_0 to OPCODE_136 in order, 137 entries in all,
    * so a caller can change it without affecting other callers.
    */
   public static ClientOpcode[] getTypes(int unused) {
      try {
         return new ClientOpcode[]{ClientOpcode.OPCODE_0, ClientOpcode.OPCODE_1, ClientOpcode.OPCODE_2, ClientOpcode.OPCODE_3, ClientOpcode.OPCODE_4, ClientOpcode.OPCODE_5, ClientOpcode.OPCODE_6, ClientOpcode.OPCODE_7, ClientOpcode.OPCODE_8, ClientOpcode.OPCODE_9, ClientOpcode.OPCODE_10, ClientOpcode.OPCODE_11, ClientOpcode.OPCODE_12, ClientOpcode.OPCODE_13, ClientOpcode.OPCODE_14, ClientOpcode.OPCODE_15, ClientOpcode.OPCODE_16, ClientOpcode.OPCODE_17, ClientOpcode.OPCODE_18, ClientOpcode.OPCODE_19, ClientOpcode.OPCODE_20, ClientOpcode.OPCODE_21, ClientOpcode.OPCODE_22, ClientOpcode.OPCODE_23, ClientOpcode.OPCODE_24, ClientOpcode.OPCODE_25, ClientOpcode.OPCODE_26, ClientOpcode.OPCODE_27, ClientOpcode.OPCODE_28, ClientOpcode.OPCODE_29, ClientOpcode.OPCODE_30, ClientOpcode.OPCODE_31, ClientOpcode.OPCODE_32, ClientOpcode.OPCODE_33, ClientOpcode.OPCODE_34, ClientOpcode.OPCODE_35, ClientOpcode.OPCODE_36, ClientOpcode.OPCODE_37, ClientOpcode.OPCODE_38, ClientOpcode.OPCODE_39, ClientOpcode.OPCODE_40, ClientOpcode.OPCODE_41, ClientOpcode.OPCODE_42, ClientOpcode.OPCODE_43, ClientOpcode.OPCODE_44, ClientOpcode.OPCODE_45, ClientOpcode.OPCODE_46, ClientOpcode.OPCODE_47, ClientOpcode.OPCODE_48, ClientOpcode.OPCODE_49, ClientOpcode.OPCODE_50, ClientOpcode.OPCODE_51, ClientOpcode.OPCODE_52, ClientOpcode.OPCODE_53, ClientOpcode.OPCODE_54, ClientOpcode.OPCODE_55, ClientOpcode.OPCODE_56, ClientOpcode.OPCODE_57, ClientOpcode.OPCODE_58, ClientOpcode.OPCODE_59, ClientOpcode.OPCODE_60, ClientOpcode.OPCODE_61, ClientOpcode.OPCODE_62, ClientOpcode.OPCODE_63, ClientOpcode.OPCODE_64, ClientOpcode.OPCODE_65, ClientOpcode.OPCODE_66, ClientOpcode.OPCODE_67, ClientOpcode.OPCODE_68, ClientOpcode.OPCODE_69, ClientOpcode.OPCODE_70, ClientOpcode.OPCODE_71, ClientOpcode.OPCODE_72, ClientOpcode.OPCODE_73, ClientOpcode.OPCODE_74, ClientOpcode.OPCODE_75, ClientOpcode.OPCODE_76, ClientOpcode.OPCODE_77, ClientOpcode.OPCODE_78, ClientOpcode.OPCODE_79, ClientOpcode.OPCODE_80, ClientOpcode.OPCODE_81, ClientOpcode.OPCODE_82, ClientOpcode.OPCODE_83, ClientOpcode.OPCODE_84, ClientOpcode.OPCODE_85, ClientOpcode.OPCODE_86, ClientOpcode.OPCODE_87, ClientOpcode.OPCODE_88, ClientOpcode.OPCODE_89, ClientOpcode.OPCODE_90, ClientOpcode.OPCODE_91, ClientOpcode.OPCODE_92, ClientOpcode.OPCODE_93, ClientOpcode.OPCODE_94, ClientOpcode.OPCODE_95, ClientOpcode.OPCODE_96, ClientOpcode.OPCODE_97, ClientOpcode.OPCODE_98, ClientOpcode.OPCODE_99, ClientOpcode.OPCODE_100, ClientOpcode.OPCODE_101, ClientOpcode.OPCODE_102, ClientOpcode.OPCODE_103, ClientOpcode.OPCODE_104, ClientOpcode.OPCODE_105, ClientOpcode.OPCODE_106, ClientOpcode.OPCODE_107, ClientOpcode.OPCODE_108, ClientOpcode.OPCODE_109, ClientOpcode.OPCODE_110, ClientOpcode.OPCODE_111, ClientOpcode.OPCODE_112, ClientOpcode.OPCODE_113, ClientOpcode.OPCODE_114, ClientOpcode.OPCODE_115, ClientOpcode.OPCODE_116, ClientOpcode.OPCODE_117, ClientOpcode.OPCODE_118, ClientOpcode.OPCODE_119, ClientOpcode.OPCODE_120, ClientOpcode.OPCODE_121, ClientOpcode.OPCODE_122, ClientOpcode.OPCODE_123, ClientOpcode.OPCODE_124, ClientOpcode.OPCODE_125, ClientOpcode.OPCODE_126, ClientOpcode.OPCODE_127, ClientOpcode.OPCODE_128, ClientOpcode.OPCODE_129, ClientOpcode.OPCODE_130, ClientOpcode.OPCODE_131, ClientOpcode.OPCODE_132, ClientOpcode.OPCODE_133, ClientOpcode.OPCODE_134, ClientOpcode.OPCODE_135, ClientOpcode.OPCODE_136};
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.ap(" + ')');
      }
   }

   /**
    * Sorts keys from low to high inclusive and moves values in step, so values[i] stays paired
    * with keys[i]. The middle element is swapped to high as the pivot, and keys that sort before
    * it are gathered at store. The pivot is then put back at store before each side is sorted.
    */
   public static void quickSort(String[] keys, Object[] values, int low, int high, int guard) {
      try {
         if(low < high) {
            int mid = (high + low) / 2;
            int store = low;
            String pivot = keys[mid];
            keys[mid] = keys[high];
            keys[high] = pivot;
            Object pivotValue = values[mid];
            values[mid] = values[high];
            values[high] = pivotValue;

            for(int i = low; i < high; ++i) {
               // A null pivot skips every test, so every key in the range moves to the left side.
               // With a non-null pivot, null keys are never moved and end up on the right.
               if(pivot != null) {
                  if(guard >= -61771572) {
                     throw new IllegalStateException();
                  }

                  if(null == keys[i]) {
                     continue;
                  }

                  if(guard >= -61771572) {
                     throw new IllegalStateException();
                  }

                  // Comparing against i & 1 splits keys equal to the pivot. At an even i,
                  // compareTo gives 0, which passes the >= 0 test, so the key stays. At an odd i,
                  // 0 fails the >= 1 test, so the key moves left. Keys greater than the pivot
                  // always stay.
                  if(keys[i].compareTo(pivot) >= (i & 1)) {
                     continue;
                  }

                  if(guard >= -61771572) {
                     throw new IllegalStateException();
                  }
               }

               String tmpKey = keys[i];
               keys[i] = keys[store];
               keys[store] = tmpKey;
               Object tmpValue = values[i];
               values[i] = values[store];
               values[store++] = tmpValue;
            }

            keys[high] = keys[store];
            keys[store] = pivot;
            values[high] = values[store];
            values[store] = pivotValue;
            // Both recursive guards are below -61771572, so the guard checks inside never throw
            // during recursion.
            quickSort(keys, values, low, store - 1, -1848173811);
            quickSort(keys, values, store + 1, high, -1547748514);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.ac(" + ')');
      }
   }

   int getQueueMaskAt(int unused) {
      try {
         return 558695873 * this.queueMask;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.au(" + ')');
      }
   }

   /**
    * Returns the same steps array as the other step getters, not a copy.
    */
   int[][] getStepsRef(int unused) {
      try {
         return this.steps;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "km.aa(" + ')');
      }
   }
}
