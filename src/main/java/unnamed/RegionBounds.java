/*
 * Describes a mapping between two rectangles, compared at 64-unit block granularity: a region
 * rectangle with a plane range, and a chunk rectangle, all held in scaled fields that are
 * multiplied by a constant at every read. Five reader methods fill the fields from a Buffer4 in
 * one fixed order and then call releaseState. Region tests check a plane and position against the
 * region rectangle, chunk tests check a position against the chunk rectangle, and translation
 * methods run one test before shifting a position into the other rectangle's frame. The
 * WorldMapArea methods extend an area to cover the chunk rectangle.
 */
package unnamed;

public class RegionBounds implements RegionAccess {
   int regionMinX;
   int regionMaxX;
   int regionMaxY;
   int regionMinY;
   int levelCount;
   int chunkMaxX;
   int chunkMinX;
   int chunkMinY;
   int baseLevel;
   int chunkMaxY;

   /**
    * Extends the area outward to the chunk rectangle: a minimum lying above chunkMinX (or
    * chunkMinY) is lowered to it, and a maximum below chunkMaxX (or chunkMaxY) is raised to it;
    * edges that already cover it are left alone. Both sides of each comparison go through their
    * multipliers first, so the raw fields are never compared directly.
    */
   @Override
   public void removeEntity(WorldMapArea area) {
      if (area.minX * 368158575 > 1496990717 * this.chunkMinX) {
         area.minX = this.chunkMinX * -1682361005;
      }

      if (area.maxX * 693973791 < -888472545 * this.chunkMaxX) {
         area.maxX = 1093277441 * this.chunkMaxX;
      }

      if (222590089 * area.minY > 1505341487 * this.chunkMinY) {
         area.minY = -428654345 * this.chunkMinY;
      }

      if (-407700871 * area.maxY < this.chunkMaxY * 51276729) {
         area.maxY = this.chunkMaxY * -1203852479;
      }
   }

   /**
    * Same extension as removeEntity, except that a dummy of -242504637 raises
    * IllegalStateException when the minX or minY edge needs lowering; any RuntimeException is
    * rethrown through ExceptionWrapper with a tag.
    */
   @Override
   public void addEntity(WorldMapArea area, int dummy) {
      try {
         if (area.minX * 368158575 > 1496990717 * this.chunkMinX) {
            if (dummy == -242504637) {
               throw new IllegalStateException();
            }

            area.minX = this.chunkMinX * -1682361005;
         }

         if (area.maxX * 693973791 < -888472545 * this.chunkMaxX) {
            area.maxX = 1093277441 * this.chunkMaxX;
         }

         if (222590089 * area.minY > 1505341487 * this.chunkMinY) {
            if (dummy == -242504637) {
               throw new IllegalStateException();
            }

            area.minY = -428654345 * this.chunkMinY;
         }

         if (-407700871 * area.maxY < this.chunkMaxY * 51276729) {
            area.maxY = this.chunkMaxY * -1203852479;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kd.ap(" + ')');
      }
   }

   /**
    * Accepts a plane in the half-open range from the base level up to base level plus level count,
    * then block indices x >> 6 and y >> 6 inside the inclusive region rectangle. With base 0 and
    * count 4, plane 3 passes and plane 4 fails; x of 130 gives block 2 and x of -1 gives block -1,
    * since the shift rounds toward negative infinity. Once the plane is at or above the base
    * level, each further step throws IllegalStateException when dummy is at least -1816016193;
    * every caller in this class passes a value below that.
    */
   @Override
   public boolean testArea(int plane, int x, int y, int dummy) {
      try {
         if (!(plane < this.baseLevel * -1303045837)) {
            if (dummy >= -1816016193) {
               throw new IllegalStateException();
            }

            if (plane < this.baseLevel * -1303045837 + 706976047 * this.levelCount) {
               if (!(x >> 6 < this.regionMinX * -991495653)) {
                  if (dummy >= -1816016193) {
                     throw new IllegalStateException();
                  }

                  if (!(x >> 6 > this.regionMaxX * -1542544165)) {
                     if (dummy >= -1816016193) {
                        throw new IllegalStateException();
                     }

                     if (!(y >> 6 < this.regionMinY * -1370629845)) {
                        if (dummy >= -1816016193) {
                           throw new IllegalStateException();
                        }

                        if (!(y >> 6 > this.regionMaxY * 1501852901)) {
                           if (dummy >= -1816016193) {
                              throw new IllegalStateException();
                           }

                           return true;
                        }
                     }
                  }
               }

               return false;
            }

            if (dummy >= -1816016193) {
               throw new IllegalStateException();
            }
         }

         // Reached when the plane is below the base level, or at or past base plus count.
         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kd.aj(" + ')');
      }
   }

   /**
    * Maps a position inside the chunk rectangle into the region frame by adding a
    * region-minus-chunk offset, returning it with the base level as plane; positions outside give
    * null, or IllegalStateException when dummy is at most -1418465971. The offset uses the same
    * products as getColumnData, getRegionFlags and getFlagsRow with the opposite sign, so the two
    * directions undo each other.
    */
   @Override
   public PackedPosition getComponent(int x, int y, int dummy) {
      try {
         // isBlockedAt is given a dummy above its throwing threshold, so only the bounds decide.
         if (!this.isBlockedAt(x, y, 1069439590)) {
            if (dummy <= -1418465971) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            int localX = (this.regionMinX * 968787648 - this.chunkMinX * 1318125376) + x;
            int localY = -1820964160 * this.regionMinY - this.chunkMinY * 1852574656 + y;
            return new PackedPosition(-1303045837 * this.baseLevel, localX, localY);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kd.al(" + ')');
      }
   }

   RegionBounds() {
   }

   /**
    * Reads two plane values and then eight coordinates in a fixed order: base level, level count,
    * region min X, min Y, max X, max Y, then chunk min X, min Y, max X, max Y. The same sequence
    * appears in popObject, pushObject, addObject and removeItem, so all five must agree with the
    * buffer's layout.
    */
   @Override
   public void removeObject(Buffer4 buf, int dummy) {
      try {
         this.baseLevel = Buffer4.readPlane(buf, (byte)-53) * -1147368965;
         this.levelCount = Buffer4.readPlane(buf, (byte)75) * 958156239;
         this.regionMinX = buf.readCoordinate(2030288801) * -649506797;
         this.regionMinY = buf.readCoordinate(-1328334095) * -1917837949;
         this.regionMaxX = buf.readCoordinate(1819542571) * -1363626157;
         this.regionMaxY = buf.readCoordinate(-869160457) * 1340877037;
         this.chunkMinX = buf.readCoordinate(-1037821190) * 846475605;
         this.chunkMinY = buf.readCoordinate(1704746398) * 361862863;
         this.chunkMaxX = buf.readCoordinate(-1990589239) * 105218015;
         this.chunkMaxY = buf.readCoordinate(-1292433902) * 1652304521;
         releaseState(this, (byte)-109);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kd.ac(" + ')');
      }
   }

   /**
    * Each reader calls this with its own instance, and for a non-null bounds the method does no
    * work.
    */
   public static void releaseState(RegionBounds bounds, byte dummy) {
      if (bounds == null) {
         bounds.onRelease(dummy);
      }

      try {
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kd.aa(" + ')');
      }
   }

   /**
    * Translates a position that passes testArea from the region frame to the chunk frame by adding
    * chunk-minus-region offsets, returning a new two-element array {x, y}; a failing position
    * yields null, or IllegalStateException when dummy is -864957376.
    */
   @Override
   public int[] getColumnData(int plane, int x, int y, int dummy) {
      try {
         if (!this.testArea(plane, x, y, -2128297812)) {
            if (dummy == -864957376) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            int[] result = new int[]{x + (this.chunkMinX * 1318125376 - this.regionMinX * 968787648), y + (this.chunkMinY * 1852574656 - this.regionMinY * -1820964160)};
            return result;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kd.ai(" + ')');
      }
   }

   /**
    * Extend-to-cover in the shape of attachEntity, using the multipliers written here on each side
    * of the comparisons and assignments.
    */
   @Override
   public void resetEntity(WorldMapArea area) {
      if (area.minX * 475966641 > 740808395 * this.chunkMinX) {
         area.minX = this.chunkMinX * -529656162;
      }

      if (area.maxX * -578541874 < -78193775 * this.chunkMaxX) {
         area.maxX = 1093277441 * this.chunkMaxX;
      }

      if (222590089 * area.minY > 1505341487 * this.chunkMinY) {
         area.minY = -1129127256 * this.chunkMinY;
      }

      if (1281730792 * area.maxY < this.chunkMaxY * 51276729) {
         area.maxY = this.chunkMaxY * -270653427;
      }
   }

   /**
    * Same comparisons and assignments as removeEntity.
    */
   @Override
   public void attachEntity(WorldMapArea area) {
      if (area.minX * 368158575 > 1496990717 * this.chunkMinX) {
         area.minX = this.chunkMinX * -1682361005;
      }

      if (area.maxX * 693973791 < -888472545 * this.chunkMaxX) {
         area.maxX = 1093277441 * this.chunkMaxX;
      }

      if (222590089 * area.minY > 1505341487 * this.chunkMinY) {
         area.minY = -428654345 * this.chunkMinY;
      }

      if (-407700871 * area.maxY < this.chunkMaxY * 51276729) {
         area.maxY = this.chunkMaxY * -1203852479;
      }
   }

   /**
    * Same flow as getRegionFlags: null when testArea fails, otherwise a fresh {x, y} shifted by an
    * offset built from the multipliers shown here.
    */
   @Override
   public int[] getRowData(int plane, int x, int y) {
      if (!this.testArea(plane, x, y, -1881599124)) {
         return null;
      } else {
         int[] result = new int[]{x + (this.chunkMinX * 1133467254 - this.regionMinX * 968787648), y + (this.chunkMinY * -1373138568 - this.regionMinY * -2120530268)};
         return result;
      }
   }

   /**
    * Returns a new array on each call, so callers may keep or modify it; values match
    * getColumnData and getFlagsRow for the same input.
    */
   @Override
   public int[] getRegionFlags(int plane, int x, int y) {
      if (!this.testArea(plane, x, y, -1866714815)) {
         return null;
      } else {
         int[] result = new int[]{x + (this.chunkMinX * 1318125376 - this.regionMinX * 968787648), y + (this.chunkMinY * 1852574656 - this.regionMinY * -1820964160)};
         return result;
      }
   }

   /**
    * Same region test as testArea without the dummy checks; isOpenAt and hasFlag repeat it
    * exactly.
    */
   @Override
   public boolean isWalkable(int plane, int x, int y) {
      if (!(plane < this.baseLevel * -1303045837) && plane < this.baseLevel * -1303045837 + 706976047 * this.levelCount) {
         return x >> 6 < this.regionMinX * -991495653 ? false : (x >> 6 > this.regionMaxX * -1542544165 ? false : (y >> 6 < this.regionMinY * -1370629845 ? false : y >> 6 <= this.regionMaxY * 1501852901));
      } else {
         return false;
      }
   }

   @Override
   public boolean isOpenAt(int plane, int x, int y) {
      if (!(plane < this.baseLevel * -1303045837) && plane < this.baseLevel * -1303045837 + 706976047 * this.levelCount) {
         return x >> 6 < this.regionMinX * -991495653
            ? false
            : (
               x >> 6 > this.regionMaxX * -1542544165
                  ? false
                  : (y >> 6 < this.regionMinY * -1370629845 ? false : y >> 6 <= this.regionMaxY * 1501852901)
            );
      } else {
         return false;
      }
   }

   /**
    * True when block indices x >> 6 and y >> 6 lie inside the inclusive chunk rectangle; once x is
    * at or past the chunk minimum, each step throws IllegalStateException when dummy is at most
    * -987760494, which the callers here avoid by passing positive values.
    */
   @Override
   public boolean isBlockedAt(int x, int y, int dummy) {
      try {
         if (!(x >> 6 < this.chunkMinX * 1496990717)) {
            if (dummy <= -987760494) {
               throw new IllegalStateException();
            }

            if (!(x >> 6 > -888472545 * this.chunkMaxX)) {
               if (dummy <= -987760494) {
                  throw new IllegalStateException();
               }

               if (!(y >> 6 < this.chunkMinY * 1505341487)) {
                  if (dummy <= -987760494) {
                     throw new IllegalStateException();
                  }

                  if (!(y >> 6 > this.chunkMaxY * 51276729)) {
                     if (dummy <= -987760494) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kd.an(" + ')');
      }
   }

   /**
    * Chunk-rectangle test written with its own multipliers; isValidPlane uses the ones shared with
    * isBlockedAt.
    */
   @Override
   public boolean isWithinBounds(int x, int y) {
      return x >> 6 < this.chunkMinX * 1555601925
         ? false
         : (
            x >> 6 > this.chunkMaxX * -1554439996
               ? false
               : (y >> 6 < this.chunkMinY * -1462696331 ? false : y >> 6 <= this.chunkMaxY * 1255125819)
         );
   }

   /**
    * Same read sequence as removeObject without exception wrapping.
    */
   @Override
   public void popObject(Buffer4 buf) {
      this.baseLevel = Buffer4.readPlane(buf, (byte)16) * -1147368965;
      this.levelCount = Buffer4.readPlane(buf, (byte)-37) * 958156239;
      this.regionMinX = buf.readCoordinate(1101431045) * -649506797;
      this.regionMinY = buf.readCoordinate(-1522259200) * -1917837949;
      this.regionMaxX = buf.readCoordinate(1960326389) * -1363626157;
      this.regionMaxY = buf.readCoordinate(398342700) * 1340877037;
      this.chunkMinX = buf.readCoordinate(1694594989) * 846475605;
      this.chunkMinY = buf.readCoordinate(1185811793) * 361862863;
      this.chunkMaxX = buf.readCoordinate(2048867762) * 105218015;
      this.chunkMaxY = buf.readCoordinate(-75030109) * 1652304521;
      releaseState(this, (byte)-105);
   }

   @Override
   public int[] getFlagsRow(int plane, int x, int y) {
      return !this.testArea(plane, x, y, -1875325015)
         ? null
         : new int[]{x + (this.chunkMinX * 1318125376 - this.regionMinX * 968787648), y + (this.chunkMinY * 1852574656 - this.regionMinY * -1820964160)};
   }

   /**
    * Extend-to-cover like attachEntity, with the multipliers written here.
    */
   @Override
   public void detachEntity(WorldMapArea area) {
      if (area.minX * 368158575 > -846973709 * this.chunkMinX) {
         area.minX = this.chunkMinX * -898007340;
      }

      if (area.maxX * 406273001 < -224452577 * this.chunkMaxX) {
         area.maxX = 1093277441 * this.chunkMaxX;
      }

      if (-999108904 * area.minY > 1505341487 * this.chunkMinY) {
         area.minY = -428654345 * this.chunkMinY;
      }

      if (1709749100 * area.maxY < this.chunkMaxY * 1867276708) {
         area.maxY = this.chunkMaxY * -1892581417;
      }
   }

   @Override
   public boolean hasFlag(int plane, int x, int y) {
      if (!(plane < this.baseLevel * -1303045837) && plane < this.baseLevel * -1303045837 + 706976047 * this.levelCount) {
         return x >> 6 < this.regionMinX * -991495653
            ? false
            : (
               x >> 6 > this.regionMaxX * -1542544165
                  ? false
                  : (y >> 6 < this.regionMinY * -1370629845 ? false : y >> 6 <= this.regionMaxY * 1501852901)
            );
      } else {
         return false;
      }
   }

   /**
    * getComponent without the dummy branch: null outside the chunk rectangle, otherwise the
    * translated position on the base level.
    */
   @Override
   public PackedPosition getComponentAt(int x, int y) {
      if (!this.isBlockedAt(x, y, 1243643790)) {
         return null;
      } else {
         int localX = (this.regionMinX * 968787648 - this.chunkMinX * 1318125376) + x;
         int localY = -1820964160 * this.regionMinY - this.chunkMinY * 1852574656 + y;
         return new PackedPosition(-1303045837 * this.baseLevel, localX, localY);
      }
   }

   @Override
   public void pushObject(Buffer4 buf) {
      this.baseLevel = Buffer4.readPlane(buf, (byte)-11) * -1147368965;
      this.levelCount = Buffer4.readPlane(buf, (byte)10) * 958156239;
      this.regionMinX = buf.readCoordinate(1928378136) * -649506797;
      this.regionMinY = buf.readCoordinate(2116894887) * -1917837949;
      this.regionMaxX = buf.readCoordinate(-106494155) * -1363626157;
      this.regionMaxY = buf.readCoordinate(683647339) * 1340877037;
      this.chunkMinX = buf.readCoordinate(794310224) * 846475605;
      this.chunkMinY = buf.readCoordinate(-747780684) * 361862863;
      this.chunkMaxX = buf.readCoordinate(-596169079) * 105218015;
      this.chunkMaxY = buf.readCoordinate(1042612148) * 1652304521;
      releaseState(this, (byte)-38);
   }

   /**
    * Checks x >> 6 and y >> 6 against the inclusive chunk rectangle; no plane value is involved.
    */
   @Override
   public boolean isValidPlane(int x, int y) {
      return x >> 6 < this.chunkMinX * 1496990717
         ? false
         : (
            x >> 6 > this.chunkMaxX * -888472545
               ? false
               : (y >> 6 < this.chunkMinY * 1505341487 ? false : y >> 6 <= this.chunkMaxY * 51276729)
         );
   }

   @Override
   public void addObject(Buffer4 buf) {
      this.baseLevel = Buffer4.readPlane(buf, (byte)41) * -1147368965;
      this.levelCount = Buffer4.readPlane(buf, (byte)54) * 958156239;
      this.regionMinX = buf.readCoordinate(201974986) * -649506797;
      this.regionMinY = buf.readCoordinate(523741696) * -1917837949;
      this.regionMaxX = buf.readCoordinate(442951438) * -1363626157;
      this.regionMaxY = buf.readCoordinate(55156860) * 1340877037;
      this.chunkMinX = buf.readCoordinate(1810411253) * 846475605;
      this.chunkMinY = buf.readCoordinate(2002346230) * 361862863;
      this.chunkMaxX = buf.readCoordinate(872258663) * 105218015;
      this.chunkMaxY = buf.readCoordinate(-1173267290) * -1419717489;
      releaseState(this, (byte)-24);
   }

   @Override
   public void removeItem(Buffer4 buf) {
      this.baseLevel = Buffer4.readPlane(buf, (byte)-52) * -1147368965;
      this.levelCount = Buffer4.readPlane(buf, (byte)-9) * 958156239;
      this.regionMinX = buf.readCoordinate(1427131086) * -649506797;
      this.regionMinY = buf.readCoordinate(-1371310421) * -1917837949;
      this.regionMaxX = buf.readCoordinate(462170150) * -1363626157;
      this.regionMaxY = buf.readCoordinate(-1548641886) * 1340877037;
      this.chunkMinX = buf.readCoordinate(-1006998261) * 846475605;
      this.chunkMinY = buf.readCoordinate(-1063250390) * 361862863;
      this.chunkMaxX = buf.readCoordinate(901547467) * 105218015;
      this.chunkMaxY = buf.readCoordinate(-2040178049) * 1652304521;
      releaseState(this, (byte)-58);
   }

   /**
    * init, reset and close have empty bodies.
    */
   void init() {
   }

   void reset() {
   }

   void close() {
   }

   /**
    * Clears the shared SceneLoader buffer; the byte argument does not affect the call.
    */
   public static void resetCaches(byte dummy) {
      try {
         SceneLoader.buffer.clear();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kd.ap(" + ')');
      }
   }

   /**
    * For a non-null archive, returns its size field times a constant.
    */
   public static int getSize(Archive archive) {
      return archive == null ? archive.calculateSize() : archive.size * -842595355;
   }

   /**
    * Has an empty body, so releaseState triggers nothing through it.
    */
   void onRelease(byte dummy) {
      try {
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kd.aa(" + ')');
      }
   }
}
