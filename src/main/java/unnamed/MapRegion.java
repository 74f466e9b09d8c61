/*
 * Reads one 64 by 64 map square from a Buffer4 in two passes. A header reader fills the position
 * fields; readRegionHeader, readInto, readFlatHeader, readSettings and readFull all read the same
 * layout. Then readMapHeader or readFile allocates the per-plane tile arrays and calls
 * readTileData for every cell. The body pass checks its own two coordinate bytes against baseX2
 * and baseY2, so the header must be read first. Regions are equal when baseX2 and baseY2 match,
 * and hashCode packs those same two values. Every header field is stored multiplied by one factor
 * and read back through another.
 */
package unnamed;

public class MapRegion extends TerrainLoader {
   static int instanceCount;
   public static final int planeCount2 = 29;
   static int lastIndex;
   /**
    * The square's header: its lowest plane (read originX * 1822880975) and plane count (planes *
    * 613742515), the map square it is drawn at (regionX * 1748187353, regionY * 1530858233) and
    * the game square its tile data holds (baseX2 * -2064708809, baseY2 * 1038960535).
    */
   int originX;
   int planes;
   int regionX;
   int regionY;
   int baseX2;
   int baseY2;

   /**
    * Reads the priority that AbstractPlacement.loadFromJson stores scaled by 1129763915,
    * multiplying it by 393041251.
    */
   public static int getIndex(ObjectDef def) {
      return def.priority * 393041251;
   }

   MapRegion() {
   }

   /**
    * The header starts with a tag byte that must equal Base37Codec.ZERO's scaled value. Then come
    * unsigned bytes for originX and planes, four ints for regionX, regionY, baseX2 and baseY2, and
    * two unsigned shorts for the inherited archiveId and fileId. A wrong tag throws before any
    * field changes.
    */
   void readRegionHeader(Buffer4 buffer) {
      if (Buffer4.readUnsignedByte(buffer, (byte)101) != Base37Codec.ZERO.value * -1167897365) {
         throw new IllegalStateException("");
      }

      this.originX = Buffer4.readUnsignedByte(buffer, (byte)-38) * -480931281;
      this.planes = Buffer4.readUnsignedByte(buffer, (byte)-51) * -374304901;
      this.regionX = buffer.readInt(-1616034780) * 135645033;
      this.regionY = buffer.readInt(-1546450512) * 909481801;
      this.baseX2 = buffer.readInt(-1115589146) * 1566481031;
      this.baseY2 = buffer.readInt(1832252412) * -1996904409;
      this.archiveId = buffer.readUnsignedShort(-948773853) * -1934413651;
      this.fileId = buffer.readUnsignedShort(-685934241) * -716437233;
   }

   @Override
   void readFile(Buffer4 buffer, int mode) {
      try {
         // Caps the plane count at 4 before sizing the arrays: a header count of 6 becomes 4,
         // while 2 stays 2.
         this.planes = Math.min(this.planes * 613742515, 4) * -374304901;
         // Underlay ids get one plane however many planes there are. Overlay ids, shapes,
         // rotations and objects get one 64 by 64 layer per plane.
         this.underlayIds = new short[1][64][64];
         this.overlayIds = new short[planes * 613742515][64][64];
         overlayShapes = new byte[planes * 613742515][64][64];
         overlayRotations = new byte[planes * 613742515][64][64];
         // Only the outer three dimensions are allocated here; the innermost object array of each
         // cell is left null.
         objects = new ObjectLocation[613742515 * planes][64][64][];

         // Only a mode below -1261094294 gets past these checks. Any other value ends in
         // IllegalStateException, which the catch below wraps.
         if (Buffer4.readUnsignedByte(buffer, (byte) -6) != TileHeaderTag.DEFAULT.value * 2081964645) {
            if (mode >= -1261094294) {
               throw new IllegalStateException();
            }

            throw new IllegalStateException("");
         }

         // The body repeats the square's coordinates as two unsigned bytes. Both must match baseX2
         // and baseY2 from the header, or the read throws.
         int baseX = Buffer4.readUnsignedByte(buffer, (byte)71);
         int baseY = Buffer4.readUnsignedByte(buffer, (byte)-102);
         if (baseX == this.baseX2 * -2064708809) {
            if (mode >= -1261094294) {
               throw new IllegalStateException();
            }

            if (this.baseY2 * 1038960535 == baseY) {
               // Visits all 4096 cells with worldZ in the outer loop and worldX in the inner one,
               // so readTileData consumes the buffer in that order.
               for (int worldZ = 0; worldZ < 64; ++worldZ) {
                  if (mode >= -1261094294) {
                     break;
                  }

                  for (int worldX = 0; worldX < 64; ++worldX) {
                     if (mode >= -1261094294) {
                        throw new IllegalStateException();
                     }

                     readTileData(worldZ, worldX, buffer, 1044847370);
                  }
               }

               return;
            }

            if (mode >= -1261094294) {
               throw new IllegalStateException();
            }
         }

         throw new IllegalStateException("");
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kl.aj(" + ')');
      }
   }

   @Override
   public boolean equals(Object obj) {
      try {
         if(!(obj instanceof MapRegion)) {
            return false;
         } else {
            MapRegion other = (MapRegion)obj;
            return this.baseX2 * -2064708809 == -2064708809 * other.baseX2 && this.baseY2 * 1038960535 == other.baseY2 * 1038960535;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kl.equals(" + ')');
      }
   }

   /**
    * Static form of the header read into a given region, with the same layout and tag check as
    * readRegionHeader.
    */
   public static void readInto(MapRegion into, Buffer4 buffer) {
      if(into == null) {
         into.readMapHeader(buffer);
      } else if(Buffer4.readUnsignedByte(buffer, (byte)108) != Base37Codec.ZERO.value * -1167897365) {
         throw new IllegalStateException("");
      } else {
         into.originX = Buffer4.readUnsignedByte(buffer, (byte)-74) * -480931281;
         into.planes = Buffer4.readUnsignedByte(buffer, (byte)-4) * -374304901;
         into.regionX = buffer.readInt(870543099) * 135645033;
         into.regionY = buffer.readInt(-2073931966) * 909481801;
         into.baseX2 = buffer.readInt(-1607016104) * 1566481031;
         into.baseY2 = buffer.readInt(-1536847457) * -1996904409;
         into.archiveId = buffer.readUnsignedShort(50582367) * -1934413651;
         into.fileId = buffer.readUnsignedShort(-1431498539) * -716437233;
      }
   }

   @Override
   public int hashCode() {
      // Shift binds tighter than OR, so this is baseY << 8 | baseX: baseX 50 and baseY 50 give
      // 12800 | 50 = 12850. The two parts stay apart only while baseX is below 256. It uses the
      // same fields as equals, so equal regions hash alike.
      try {
         return -2064708809 * this.baseX2 | this.baseY2 * 1038960535 << 8;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kl.hashCode(" + ')');
      }
   }

   /**
    * Same test as equals, without the exception wrapping.
    */
   public boolean sameKey(Object obj) {
      if (!(obj instanceof MapRegion)) {
         return false;
      } else {
         MapRegion other = (MapRegion)obj;
         return this.baseX2 * -2064708809 == -2064708809 * other.baseX2 && this.baseY2 * 1038960535 == other.baseY2 * 1038960535;
      }
   }

   /**
    * True for any non-zero value; the short argument is not read.
    */
   static boolean isNonZero(int value, short unused) {
      try {
         return value != 0;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kl.ap(" + ')');
      }
   }

   /**
    * Another copy of the equals test on baseX2 and baseY2.
    */
   public boolean sameLocation(Object obj) {
      if(!(obj instanceof MapRegion)) {
         return false;
      } else {
         MapRegion other = (MapRegion)obj;
         return this.baseX2 * -2064708809 == -2064708809 * other.baseX2 && this.baseY2 * 1038960535 == other.baseY2 * 1038960535;
      }
   }

   void readFlatHeader(Buffer4 into) {
      if (Buffer4.readUnsignedByte(into, (byte)-53) != Base37Codec.ZERO.value * -1167897365) {
         throw new IllegalStateException("");
      } else {
         this.originX = Buffer4.readUnsignedByte(into, (byte)36) * -480931281;
         this.planes = Buffer4.readUnsignedByte(into, (byte)19) * -374304901;
         this.regionX = into.readInt(-71016056) * 135645033;
         this.regionY = into.readInt(-1217913871) * 909481801;
         this.baseX2 = into.readInt(1533695808) * 1566481031;
         this.baseY2 = into.readInt(-710572825) * -1996904409;
         this.archiveId = into.readUnsignedShort(-1159155949) * -1934413651;
         this.fileId = into.readUnsignedShort(292876628) * -716437233;
      }
   }

   void readSettings(Buffer4 buffer) {
      if (Buffer4.readUnsignedByte(buffer, (byte)63) == Base37Codec.ZERO.value * -1167897365) {
         this.originX = Buffer4.readUnsignedByte(buffer, (byte)110) * -480931281;
         this.planes = Buffer4.readUnsignedByte(buffer, (byte)-93) * -374304901;
         this.regionX = buffer.readInt(-1671272724) * 135645033;
         this.regionY = buffer.readInt(-1367046894) * 909481801;
         this.baseX2 = buffer.readInt(877257796) * 1566481031;
         this.baseY2 = buffer.readInt(1720161265) * -1996904409;
         this.archiveId = buffer.readUnsignedShort(-791103107) * -1934413651;
         this.fileId = buffer.readUnsignedShort(-1370904224) * -716437233;
      } else {
         throw new IllegalStateException("");
      }
   }

   @Override
   void readMapHeader(Buffer4 buffer) {
      // Same body read as readFile without the mode checks. It caps planes at 4, allocates the
      // layers, checks the tag and both coordinate bytes, then reads every cell. Any mismatch
      // throws IllegalStateException unwrapped.
      this.planes = Math.min(this.planes * 613742515, 4) * -374304901;
      this.underlayIds = new short[1][64][64];
      this.overlayIds = new short[this.planes * 613742515][64][64];
      this.overlayShapes = new byte[this.planes * 613742515][64][64];
      this.overlayRotations = new byte[this.planes * 613742515][64][64];
      this.objects = new ObjectLocation[613742515 * this.planes][64][64][];

      if (Buffer4.readUnsignedByte(buffer, (byte) -78) != TileHeaderTag.DEFAULT.value * 2081964645) {
         throw new IllegalStateException("");
      } else {
         int baseX = Buffer4.readUnsignedByte(buffer, (byte)7);
         int baseY = Buffer4.readUnsignedByte(buffer, (byte)8);
         if (baseX != -2064708809 * this.baseX2) {
            throw new IllegalStateException("");
         } else {
            if (this.baseY2 * 1038960535 == baseY) {
               for (int worldZ = 0; worldZ < 64; ++worldZ) {
                  for (int worldX = 0; worldX < 64; ++worldX) {
                     readTileData(worldZ, worldX, buffer, 2021898088);
                  }
               }

            } else {
               throw new IllegalStateException("");
            }
         }
      }
   }

   /**
    * Combines baseX2 multiplied by 1487898498 with the decoded baseY2 shifted left by 8. packedKey
    * builds the same layout as hashCode instead.
    */
   public int hashKey() {
      return 1487898498 * this.baseX2 | this.baseY2 * 1038960535 << 8;
   }

   public int packedKey() {
      return -2064708809 * this.baseX2 | this.baseY2 * 1038960535 << 8;
   }

   /**
    * With a bad tag, a non-zero guard returns quietly and leaves every field as it was; only guard
    * 0 throws.
    */
   void readFull(Buffer4 buffer, byte guard) {
      try {
         if (Buffer4.readUnsignedByte(buffer, (byte)112) == Base37Codec.ZERO.value * -1167897365) {
            this.originX = Buffer4.readUnsignedByte(buffer, (byte)20) * -480931281;
            this.planes = Buffer4.readUnsignedByte(buffer, (byte)94) * -374304901;
            this.regionX = buffer.readInt(-1039267982) * 135645033;
            this.regionY = buffer.readInt(-773428747) * 909481801;
            this.baseX2 = buffer.readInt(-152698162) * 1566481031;
            this.baseY2 = buffer.readInt(-14267662) * -1996904409;
            this.archiveId = buffer.readUnsignedShort(337361169) * -1934413651;
            this.fileId = buffer.readUnsignedShort(-903650237) * -716437233;
         } else {
            if (guard != 0) {
               return;
            }

            throw new IllegalStateException("");
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "kl.ap(" + ')');
      }
   }
}
