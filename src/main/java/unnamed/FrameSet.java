/*
 * Holds a chain of per-part matrices read from a Buffer4 and builds results from them on demand.
 * The constructor reads each part matrix and a float triple, then fills three per-part arrays from
 * every part and its inverse. A child matrix chains each part with the same-index child of the
 * parent set. The root chains baseRoot with the parent's root, and the transformed matrix combines
 * an inverted child with that root. Each cache fills on first request, and setBase marks the root
 * and transformed caches stale so they are rebuilt on their next read.
 */
package unnamed;

public class FrameSet {

   /**
    * One matrix per part, read in order by the constructor; its length sizes every other per-part
    * array, and the array itself is final so it is never replaced.
    */
   final Matrix2[] parts;
   /**
    * Holds baseRoot multiplied by the parent chain's root once computed; the same instance goes to
    * every caller and is overwritten in place when rebuilt.
    */
   Matrix2 rootCache;
   /**
    * Set from outside the constructor; when non-null, child results need the parent to hold a part
    * at the same index, and root results pull in the parent's root.
    */
   public FrameSet parent;
   /**
    * Float triple per part, read straight after each part matrix in the constructor and returned
    * unchanged by getOffsetsB.
    */
   float[][] offsets;
   /**
    * Filled lazily per part by getChild and getCachedPart; a null slot means that part's child has
    * not been computed yet.
    */
   Matrix2[] childCache;
   /**
    * True when transformed must be rebuilt; it starts true in the constructor, setBase sets it,
    * and the getTransformed methods clear it.
    */
   boolean dirty;
   /**
    * Per part, the toAngles result of the inverted part matrix.
    */
   float[][] colors;
   /**
    * Lazy per-part slots shared by getCopy, getCachedCopy, getCopyStatic, getTransformedE and
    * getChildCopy; whichever fills a slot first decides what all of them return for that index.
    */
   Matrix2[] copies;
   /**
    * Base matrix owned by this set; setBase copies into it rather than keeping the caller's
    * matrix.
    */
   Matrix2 baseRoot;
   /**
    * Read from the first unsigned byte of the buffer and stored multiplied by a constant; it does
    * not depend on the count argument that sizes parts.
    */
   public final int partCount;
   /**
    * Cached result of the getTransformed methods, reused in place between rebuilds.
    */
   Matrix2 transformed;
   /**
    * The sense is inverted: true means rootCache is stale and is recomputed on the next root read,
    * and false means it is current.
    */
   boolean rootValid = true;
   /**
    * Per part, the translation components of the part matrix itself, not of its inverse.
    */
   float[][] vertices;
   /**
    * Per part, the getScale result of the part matrix.
    */
   float[][] normals;


   // Caches per-part values derived from each part matrix and its inverse.
   void initBuffers(short guard) {
      try {
         this.colors = new float[this.parts.length][3];
         this.vertices = new float[this.parts.length][3];
         this.normals = new float[this.parts.length][3];
         // One scratch matrix from Label serves every part, so each inverse is computed without
         // altering the stored part.
         Matrix2 temp = Label.acquire(-969823786);

         for(int i = 0; i < this.parts.length; ++i) {
            // At 1800 or below the method leaves at the first part, so the three new arrays stay
            // zero-filled; the constructor passes 18351, which gets past this check.
            if(guard <= 1800) {
               return;
            }

            Matrix2 part = this.getPart(i, 714338775);
            Matrix2.copy(temp, part, -1662681798);
            // The inverse feeds only colors; vertices and normals read the part before inversion.
            temp.invert(1380460661);
            this.colors[i] = temp.toAngles(1947737616);
            this.vertices[i][0] = part.translateX;
            this.vertices[i][1] = part.translateY;
            this.vertices[i][2] = part.translateZ;
            this.normals[i] = part.getScale((byte)-26);
         }

         // Hands the scratch matrix back to Label once every part has been processed.
         temp.release(-1648093114);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.ap(" + ')');
      }
   }

   Matrix2 getPart(int index, int dummy) {
      try {
         return this.parts[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.aj(" + ')');
      }
   }

   /**
    * When the cache is stale, copies baseRoot into rootCache and, if there is a parent, multiplies
    * in the parent's root, which recurses up the chain; each ancestor recomputes only if its own
    * flag is stale. Example: a set with base B under a parent with base P and no grandparent
    * yields B multiplied by P.
    */
   public static Matrix2 getRoot(FrameSet frameSet) {
      if(frameSet.rootValid) {
         Matrix2.copy(frameSet.rootCache, getBase(frameSet, 1870274029), -1662681798);
         if(null != frameSet.parent) {
            frameSet.rootCache.multiply(frameSet.parent.getRootCopy(1615407459), -303329759);
         }

         // Marking the cache current makes later reads return rootCache without recomputing until
         // setBase marks it stale again.
         frameSet.rootValid = false;
      }

      return frameSet.rootCache;
   }

   public static Matrix2 getBase(FrameSet frameSet, int dummy) {
      if(frameSet == null) {
         return frameSet.getBaseCopy(dummy);
      }

      try {
         return frameSet.baseRoot;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.al(" + ')');
      }
   }

   public static void initArrays(FrameSet frameSet) {
      frameSet.colors = new float[frameSet.parts.length][3];
      frameSet.vertices = new float[frameSet.parts.length][3];
      frameSet.normals = new float[frameSet.parts.length][3];
      Matrix2 temp = Label.acquire(1301106605);

      for(int i = 0; i < frameSet.parts.length; ++i) {
         Matrix2 part = frameSet.getPart(i, 1573082818);
         Matrix2.copy(temp, part, -1662681798);
         temp.invert(981780800);
         frameSet.colors[i] = temp.toAngles(1277651385);
         frameSet.vertices[i][0] = part.translateX;
         frameSet.vertices[i][1] = part.translateY;
         frameSet.vertices[i][2] = part.translateZ;
         frameSet.normals[i] = part.getScale((byte)-73);
      }

      temp.release(1898896541);
   }

   /**
    * Builds the child matrix for one part on first request: a copy of the part, multiplied by the
    * parent's child for the same index, or by the identity when there is no parent. The guard must
    * exceed 1796088928, and every call shown here passes a larger value.
    */
   Matrix2 getChild(int index, int guard) {
      try {
         if(this.childCache[index] == null) {
            if(guard <= 1796088928) {
               throw new IllegalStateException();
            }

            this.childCache[index] = new Matrix2(this.getPart(index, 1429308984));
            if(this.parent != null) {
               if(guard <= 1796088928) {
                  throw new IllegalStateException();
               }

               // Because of this recursion, a set n levels deep folds n+1 part matrices into each
               // child, and each level caches its own result.
               this.childCache[index].multiply(this.parent.getChild(index, 1820512744), -303329759);
            } else {
               this.childCache[index].multiply(Matrix2.IDENTITY, -303329759);
            }
         }

         return this.childCache[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.an(" + ')');
      }
   }

   /**
    * Copies the given matrix into baseRoot and marks both the root and transformed caches stale.
    * Only this instance's flags change, so sets that name it as parent keep their cached roots
    * until their own flags are set.
    */
   void setBase(Matrix2 data, byte dummy) {
      try {
         Matrix2.copy(this.baseRoot, data, -1662681798);
         this.rootValid = true;
         this.dirty = true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.ac(" + ')');
      }
   }

   /**
    * Same computation as getRoot. Callers must pass 1615407459, and every call shown does, because
    * any other value throws when the cache is stale.
    */
   Matrix2 getRootCopy(int dummy) {
      try {
         if(this.rootValid) {
            if(dummy != 1615407459) {
               throw new IllegalStateException();
            }

            Matrix2.copy(this.rootCache, getBase(this, -1001283176), -1662681798);
            if(null != this.parent) {
               this.rootCache.multiply(this.parent.getRootCopy(1615407459), -303329759);
            }

            this.rootValid = false;
         }

         return this.rootCache;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.aa(" + ')');
      }
   }

   void initBuffersAll() {
      this.colors = new float[this.parts.length][3];
      this.vertices = new float[this.parts.length][3];
      this.normals = new float[this.parts.length][3];
      Matrix2 temp = Label.acquire(-1414021074);

      for(int i = 0; i < this.parts.length; ++i) {
         Matrix2 part = this.getPart(i, 276556096);
         Matrix2.copy(temp, part, -1662681798);
         temp.invert(954436051);
         this.colors[i] = temp.toAngles(1996284106);
         this.vertices[i][0] = part.translateX;
         this.vertices[i][1] = part.translateY;
         this.vertices[i][2] = part.translateZ;
         this.normals[i] = part.getScale((byte)56);
      }

      temp.release(-291823555);
   }

   public static float[] getNormalsStatic(FrameSet frameSet, int index, byte dummy) {
      if(frameSet == null) {
         return frameSet.getColorsD(index, dummy);
      }

      try {
         return frameSet.normals[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.au(" + ')');
      }
   }

   /**
    * Returns the translation triple held in vertices for the part, by way of getRaw.
    */
   public float[] getNormalsFor(int index) {
      return this.getRaw(index, -626891699);
   }

   /**
    * Rebuilds only when dirty, copying the inverted child for index into transformed and
    * multiplying in the root. The index matters only on that rebuild; later calls with another
    * index return the same matrix until setBase marks it dirty again.
    */
   public Matrix2 getTransformed(int index) {
      if(this.dirty) {
         Matrix2.copy(this.transformed, getTransformedE(this, index, -1378836635), -1662681798);
         this.transformed.multiply(this.getRootCopy(1615407459), -303329759);
         this.dirty = false;
      }

      return this.transformed;
   }

   Matrix2 getPartRaw(int index) {
      return this.parts[index];
   }

   /**
    * Same lazy child computation as getChild but without a guard; both methods fill and read the
    * same childCache slot.
    */
   Matrix2 getCachedPart(int index) {
      if(this.childCache[index] == null) {
         this.childCache[index] = new Matrix2(this.getPart(index, 1649125789));
         if(this.parent != null) {
            this.childCache[index].multiply(this.parent.getChild(index, 1952648545), -303329759);
         } else {
            this.childCache[index].multiply(Matrix2.IDENTITY, -303329759);
         }
      }

      return this.childCache[index];
   }

   public float[] getNormalsOf(int index) {
      return getNormalsStatic(this, index, (byte)-27);
   }

   public Matrix2 getTransformedB(int index) {
      if(this.dirty) {
         Matrix2.copy(this.transformed, getTransformedE(this, index, 1972653242), -1662681798);
         this.transformed.multiply(this.getRootCopy(1615407459), -303329759);
         this.dirty = false;
      }

      return this.transformed;
   }

   Matrix2 getRootB() {
      if(this.rootValid) {
         Matrix2.copy(this.rootCache, getBase(this, 1441976594), -1662681798);
         if(null != this.parent) {
            this.rootCache.multiply(this.parent.getRootCopy(1615407459), -303329759);
         }

         this.rootValid = false;
      }

      return this.rootCache;
   }

   Matrix2 getRootC() {
      if(this.rootValid) {
         Matrix2.copy(this.rootCache, getBase(this, 1549925177), -1662681798);
         if(null != this.parent) {
            this.rootCache.multiply(this.parent.getRootCopy(1615407459), -303329759);
         }

         this.rootValid = false;
      }

      return this.rootCache;
   }

   Matrix2 getBaseRef() {
      return this.baseRoot;
   }

   void initBuffersB() {
      this.colors = new float[this.parts.length][3];
      this.vertices = new float[this.parts.length][3];
      this.normals = new float[this.parts.length][3];
      Matrix2 temp = Label.acquire(279709827);

      for(int i = 0; i < this.parts.length; ++i) {
         Matrix2 part = this.getPart(i, 1535836109);
         Matrix2.copy(temp, part, -1662681798);
         temp.invert(444497085);
         this.colors[i] = temp.toAngles(1677895986);
         this.vertices[i][0] = part.translateX;
         this.vertices[i][1] = part.translateY;
         this.vertices[i][2] = part.translateZ;
         this.normals[i] = part.getScale((byte)101);
      }

      temp.release(-257622982);
   }

   float[] getColors(int index) {
      return this.colors[index];
   }

   public Matrix2 getTransformedC(int index) {
      if(this.dirty) {
         Matrix2.copy(this.transformed, getTransformedE(this, index, -408779038), -1662681798);
         this.transformed.multiply(this.getRootCopy(1615407459), -303329759);
         this.dirty = false;
      }

      return this.transformed;
   }

   /**
    * For a non-null set, returns the colors entry, the angles of the inverted part; the last
    * argument is not read.
    */
   public static float[] getVertices(FrameSet frameSet, int index, int dummy) {
      if(frameSet == null) {
         frameSet.getOffsetsB(index, index);
      }

      try {
         return frameSet.colors[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.ah(" + ')');
      }
   }

   /**
    * Reads from the buffer in a fixed order: one unsigned byte, then for each of count parts a
    * Matrix2 followed by three floats, so count must match the data for later reads to line up.
    * The flag is passed on to each Matrix2 constructor, and the child and copy caches start empty.
    */
   public FrameSet(int count, Buffer4 buffer4, boolean flag) {
      this.dirty = true;
      this.baseRoot = new Matrix2();
      this.rootCache = new Matrix2();
      this.transformed = new Matrix2();
      this.partCount = buffer4.readUnsignedByte(-388733236) * -1193678289;
      this.parts = new Matrix2[count];
      this.childCache = new Matrix2[this.parts.length];
      this.copies = new Matrix2[this.parts.length];
      this.offsets = new float[this.parts.length][3];

      for(int i = 0; i < this.parts.length; ++i) {
         this.parts[i] = new Matrix2(buffer4, flag);
         this.offsets[i][0] = buffer4.readFloat((byte)-105);
         this.offsets[i][1] = buffer4.readFloat((byte)-71);
         this.offsets[i][2] = buffer4.readFloat((byte)16);
      }

      // Called with 18351, so the early-return check in initBuffers passes and all three arrays
      // are filled before the constructor returns.
      this.initBuffers((short)18351);
   }

   float[] getBaseCopyFloats(int index) {
      return this.colors[index];
   }

   /**
    * Builds and inverts the child matrix for index on first request and stores it in the shared
    * copies slot; later calls return that stored matrix.
    */
   public static Matrix2 getCachedCopy(FrameSet frameSet, int index) {
      if(null == frameSet.copies[index]) {
         frameSet.copies[index] = new Matrix2(frameSet.getChild(index, 2038759700));
         frameSet.copies[index].invert(1866256788);
      }

      return frameSet.copies[index];
   }

   float[] getColorsC(int index) {
      return this.colors[index];
   }

   float[] getRaw(int index, int dummy) {
      try {
         return this.vertices[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.ag(" + ')');
      }
   }

   public float[] getVerticesFor(int index) {
      return getVertices(this, index, Integer.MAX_VALUE);
   }

   Matrix2 getCopy(int index) {
      if(null == this.copies[index]) {
         this.copies[index] = new Matrix2(this.getChild(index, 1888157125));
         this.copies[index].invert(1731453962);
      }

      return this.copies[index];
   }

   float[] getOffsets(int index) {
      return this.vertices[index];
   }

   public Matrix2 getTransformedD(int index) {
      if(this.dirty) {
         Matrix2.copy(this.transformed, getTransformedE(this, index, 873876915), -1662681798);
         this.transformed.multiply(this.getRootCopy(1615407459), -303329759);
         this.dirty = false;
      }

      return this.transformed;
   }

   /**
    * Returns the inverted child for index, computing it into copies on first use; this is the
    * matrix that the getTransformed methods combine with the root. A dummy of -1680833792 throws
    * when the slot is still empty.
    */
   public static Matrix2 getTransformedE(FrameSet frameSet, int index, int dummy) {
      if(frameSet == null) {
         return frameSet.getChildCopy(index, index);
      }

      try {
         if(null == frameSet.copies[index]) {
            if(dummy == -1680833792) {
               throw new IllegalStateException();
            }

            frameSet.copies[index] = new Matrix2(frameSet.getChild(index, 2140685082));
            frameSet.copies[index].invert(1656862035);
         }

         return frameSet.copies[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.ai(" + ')');
      }
   }

   public static Matrix2 getPartStatic(FrameSet frameSet, int index) {
      return frameSet.parts[index];
   }

   public static Matrix2 getPartStatic2(FrameSet frameSet, int index) {
      return frameSet.parts[index];
   }

   public void setBaseCopy(Matrix2 data) {
      this.setBase(data, (byte)0);
   }

   public static Matrix2 getCopyStatic(FrameSet frameSet, int index) {
      if(frameSet == null) {
         frameSet.getColors(index);
      }

      if(null == frameSet.copies[index]) {
         frameSet.copies[index] = new Matrix2(frameSet.getChild(index, 1984380008));
         frameSet.copies[index].invert(-347481032);
      }

      return frameSet.copies[index];
   }

   float[] getNormalsB(int index) {
      return this.normals[index];
   }

   public static void initAll(FrameSet frameSet) {
      if(frameSet == null) {
         frameSet.initBuffersAll();
      } else {
         // Same per-part fill as initBuffers but with no early exit; initArrays, initBuffersAll
         // and initBuffersB run the same loop, and each call replaces the three arrays rather than
         // updating them.
         frameSet.colors = new float[frameSet.parts.length][3];
         frameSet.vertices = new float[frameSet.parts.length][3];
         frameSet.normals = new float[frameSet.parts.length][3];
         Matrix2 temp = Label.acquire(1893403840);

         for(int i = 0; i < frameSet.parts.length; ++i) {
            Matrix2 part = frameSet.getPart(i, 933329308);
            Matrix2.copy(temp, part, -1662681798);
            temp.invert(728715494);
            frameSet.colors[i] = temp.toAngles(1333592355);
            frameSet.vertices[i][0] = part.translateX;
            frameSet.vertices[i][1] = part.translateY;
            frameSet.vertices[i][2] = part.translateZ;
            frameSet.normals[i] = part.getScale((byte)57);
         }

         temp.release(-1302518803);
      }
   }

   /**
    * Fills the shared copies slot with the part multiplied by the parent's raw part at the same
    * index, or by the identity, with no inversion. The guard must exceed 1796088928.
    */
   Matrix2 getChildCopy(int index, int dummy) {
      try {
         if(this.copies[index] == null) {
            if(dummy <= 1796088928) {
               throw new IllegalStateException();
            }

            this.copies[index] = new Matrix2(this.getPart(index, 1429308984));
            if(this.parent != null) {
               if(dummy <= 1796088928) {
                  throw new IllegalStateException();
               }

               // Uses the parent's part directly rather than its chained child, so only two levels
               // are combined here.
               this.copies[index].multiply(this.parent.getPart(index, 1820512744), -303329759);
            } else {
               this.copies[index].multiply(Matrix2.IDENTITY, -303329759);
            }
         }

         return this.copies[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.an(" + ')');
      }
   }

   /**
    * Returns the transformed cache as it stands, without rebuilding it when dirty.
    */
   Matrix2 getBaseCopy(int dummy) {
      try {
         return this.transformed;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.al(" + ')');
      }
   }

   /**
    * Static form of the dirty rebuild: inverted child times root. A dummy of 1832880415 throws
    * when a rebuild is due.
    */
   public static Matrix2 getTransformedF(FrameSet frameSet, int index, int dummy) {
      if(frameSet == null) {
         return frameSet.getTransformedG(index, index);
      }

      try {
         if(frameSet.dirty) {
            if(dummy == 1832880415) {
               throw new IllegalStateException();
            }

            Matrix2.copy(frameSet.transformed, getTransformedE(frameSet, index, -1594099185), -1662681798);
            frameSet.transformed.multiply(frameSet.getRootCopy(1615407459), -303329759);
            frameSet.dirty = false;
         }

         return frameSet.transformed;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.am(" + ')');
      }
   }

   public Matrix2 getTransformedG(int index, int dummy) {
      try {
         if(this.dirty) {
            if(dummy == 1832880415) {
               throw new IllegalStateException();
            }

            Matrix2.copy(this.transformed, getTransformedE(this, index, -1594099185), -1662681798);
            this.transformed.multiply(this.getRootCopy(1615407459), -303329759);
            this.dirty = false;
         }

         return this.transformed;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.am(" + ')');
      }
   }

   /**
    * Returns the raw float triple read after this part's matrix in the constructor.
    */
   float[] getOffsetsB(int index, int dummy) {
      try {
         return this.offsets[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.ah(" + ')');
      }
   }

   float[] getColorsD(int index, byte dummy) {
      try {
         return this.colors[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fk.au(" + ')');
      }
   }
}
