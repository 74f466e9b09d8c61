/*
 * Declares an int-keyed, iterable map with several int getters and two put forms. It also carries
 * two static helpers: one marks a rectangular footprint in a Grid2, and one restarts a walk over
 * an IndexedHashTable.
 */
package unnamed;

public interface IntMap extends Iterable {

   
   int getIntWithFlag(int key, byte dummy);

   
   void putWithFlag(int key, Object value, byte dummy);

   
   int getValue(int key);

   
   int getAlt(int key);

   
   void put(int key, Object value);

   
   int getLast(int key);

   
   static void fillRegion(Grid2 grid, int x, int y, int width, int height, int rotation, boolean blocksProjectiles) {
      if(grid == null) {
         grid.reset();
      }

      // Every covered cell gets this base flag, with one more bit added when blocksProjectiles is
      // true, and the combined value is passed to addFlag.
      int flag = 33554688;
      if(blocksProjectiles) {
         flag += 131072;
      }

      x -= grid.xOffset * 377417723;
      y -= grid.yOffset * -1259822635;
      // Rotations 1 and 3 swap the footprint's width and height
      if(1 == rotation || 3 == rotation) {
         int swap = width;
         width = height;
         height = swap;
      }

      // Cells outside the grid are skipped, so a footprint that overlaps an edge is clipped. For
      // example, x = -1 with width 3 covers only columns 0 and 1.
      for(int column = x; column < x + width; ++column) {
         if(column >= 0 && column < 342382951 * grid.width) {
            for(int row = y; row < y + height; ++row) {
               if(row >= 0 && row < 571563245 * grid.height) {
                  grid.addFlag(column, row, flag, 2870481);
               }
            }
         }
      }

   }

   
   static LinkedNode resetAndGet(IndexedHashTable table) {
      if(table == null) {
         return table.firstNode();
      } else {
         // bucketPos is zeroed before advance(), so the walk starts again from position 0.
         table.bucketPos = 0;
         return table.advance();
      }
   }
}
