/*
 * Holds one region's decoded terrain in arrays indexed [layer][x][y]: underlay and overlay ids,
 * overlay shape and rotation, and object location lists. A load method does nothing once loaded
 * and decoded are both set. Otherwise it fetches a file from an Archive2 using the scaled
 * archiveId and fileId, passes it to the subclass's readFile, and only then sets both flags. Tile
 * readers take one flags byte per tile and then stop, read the single-layer format through
 * readTileSimple, or read the multi-layer format through readTileFull. The readers write into the
 * arrays, which this class never allocates, so the arrays must exist before any tile is read. The
 * clear methods null every array and both flags.
 */
package unnamed;

import java.util.LinkedList;

public abstract class TerrainLoader {
	int sizeX;
	/**
	 * Shape of each overlay, taken from the upper six bits of its packed byte in readTileFull.
	 */
	byte[][][] overlayShapes;
	/**
	 * Underlay id per tile; the tile readers write only layer 0.
	 */
	short[][][] underlayIds;
	/**
	 * Overlay id per layer and tile; the simple format writes layer 0 only, while the full format
	 * writes as many layers as its count byte gives.
	 */
	short[][][] overlayIds;
	int planeCount;
	/**
	 * archiveId and fileId are used only after each is multiplied by another constant in the
	 * getFile calls.
	 */
	int archiveId = 1934413651;
	int fileId = 716437233;
	boolean decoded;
	/**
	 * Object locations per layer and tile; a tile whose count byte is zero keeps its previous
	 * entry, which is null after a clear.
	 */
	ObjectLocation[][][][] objects;
	/**
	 * This class always sets and clears loaded and decoded together, so isReady and its copies
	 * effectively test either one.
	 */
	boolean loaded;
	int baseX;
	int baseY;
	/**
	 * Rotation of each overlay, from the low two bits of its packed byte, so 0 to 3.
	 */
	byte[][][] overlayRotations;
	int regionRevision;
	/**
	 * Bit 1 of the tile flags; readTileSimple and readTileFull test the same bit as the literal
	 * 0x2.
	 */
	public static final int FLAG_OVERLAY = 2;
	int revision;

	/**
	 * A zero flags byte marks an empty tile, and nothing more is read for it. The byte casts 135
	 * and 183 reach the readers as -121 and -73, neither of which triggers their guards.
	 */
	public static void decodeTile(TerrainLoader loader, int x, int y, Buffer4 buffer) {
	    if (loader == null)
	        ((TerrainLoader) loader).clearAll ();
	    int flags = Buffer4.readUnsignedByte (buffer, (byte) 207);
	    if (0 == flags)
	        return;
	    // bit 0 selects the single-layer tile format
	    if (0 != (flags & 0x1)) {
	        ((TerrainLoader) loader).readTileSimple (x, y, buffer, flags,
	                                                (byte) 135);
	    } else
	        ((TerrainLoader) loader).readTileFull (x, y, buffer, flags,
	                                              (byte) 183);
	}

	abstract void readMapHeader(Buffer4 buffer);

	/**
	 * Both flags set means the region has been read. Once loaded is true, an i at or above
	 * -345566220 throws; every load method here passes a smaller value.
	 */
	boolean isReady(int i) {
	    try {
	        if (((TerrainLoader) this).loaded) {
	            if (i >= -345566220)
	                throw new IllegalStateException ();
	            if (((TerrainLoader) this).decoded) {
	                if (i >= -345566220)
	                    throw new IllegalStateException ();
	                return true;
	            }
	        }
	        return false;
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, new StringBuilder().append("lq.aw(").append(')').toString());
	    }
	}

	/**
	 * Uses the same dispatch as decodeTile, but a check at or below -1023999147 throws for an
	 * empty tile and for the simple format.
	 */
	void readTileData(int x, int y, Buffer4 buffer, int check) {
	    try {
	        int flags = Buffer4.readUnsignedByte (buffer, (byte) 174);
	        if (0 == flags) {
	            if (check <= -1023999147)
	                throw new IllegalStateException ();
	        } else if (0 != (flags & 0x1)) {
	            if (check <= -1023999147)
	                throw new IllegalStateException ();
	            readTileSimple (x, y, buffer, flags, (byte) -81);
	        } else
	            readTileFull (x, y, buffer, flags, (byte) 70);
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, new StringBuilder().append("lq.av(").append(')').toString());
	    }
	}

	/**
	 * Nulls every tile array and both flags, so the next load fetches and decodes the file again.
	 */
	void reset(byte i) {
	    try {
	        ((TerrainLoader) this).underlayIds = null;
	        ((TerrainLoader) this).overlayIds = null;
	        ((TerrainLoader) this).overlayShapes = null;
	        ((TerrainLoader) this).overlayRotations = null;
	        ((TerrainLoader) this).objects = null;
	        ((TerrainLoader) this).loaded = false;
	        ((TerrainLoader) this).decoded = false;
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, new StringBuilder().append("lq.ae(").append(')').toString());
	    }
	}

	/**
	 * Reads the single-layer format into layer 0: the overlay id first when bit 1 is set, then the
	 * underlay id. This matches stream order, so swapping the reads would store each value in the
	 * wrong array. A check of 1 or more returns before reading anything when bit 1 is set; the
	 * callers shown pass negative values.
	 */
	void readTileSimple(int x, int y, Buffer4 buffer, int flags, byte check) {
	    try {
	        boolean hasOverlay;
	        if ((flags & 0x2) != 0) {
	            if (check >= 1)
	                return;
	            hasOverlay = true;
	        } else
	            hasOverlay = false;
	        if (hasOverlay) {
	            if (check >= 1)
	                throw new IllegalStateException ();
	            ((TerrainLoader) this).overlayIds[0][x][y] = (short) buffer.readUnsignedShort
	                (-466947646);
	        }
	        ((TerrainLoader) this).underlayIds[0][x][y] = (short) buffer.readUnsignedShort
	            (-998995803);
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, new StringBuilder().append("lq.ao(").append(')').toString());
	    }
	}

	boolean isFullyLoaded() {
	    if (((TerrainLoader) this).loaded && ((TerrainLoader) this).decoded)
	        return true;
	    return false;
	}

	/**
	 * Reads the multi-layer format. First comes the underlay id. If bit 1 is set, an overlay count
	 * byte follows, and each overlay layer holds an id plus a packed shape-and-rotation byte only
	 * when the id is nonzero. If bit 2 is set, each object layer holds a count byte and that many
	 * pairs of object id and packed byte. Example: flags 0x1C skip overlays and read 4 object
	 * layers, since (0x1C & 0x18) >> 3 is 3. Layer indexes come straight from the stream, so the
	 * arrays need that many layers. A check of 14 trips the guards, and no caller shown passes it.
	 */
	void readTileFull(int x, int y, Buffer4 buffer, int flags, byte check) {
	    try {
	        // bits 3-4 hold the number of object layers minus one
	        int layers = ((flags & 0x18) >> 3) + 1;
	        boolean hasOverlay;
	        if ((flags & 0x2) != 0) {
	            if (check == 14)
	                throw new IllegalStateException ();
	            hasOverlay = true;
	        } else
	            hasOverlay = false;
	        boolean hasObjects = 0 != (flags & 0x4);
	        ((TerrainLoader) this).underlayIds[0][x][y] = (short) buffer.readUnsignedShort
	            (1368120173);
	        if (hasOverlay) {
	            if (check == 14)
	                return;
	            int count = Buffer4.readUnsignedByte (buffer, (byte) -3);
	            for (int layer = 0; layer < count; layer++) {
	                if (check == 14)
	                    return;
	                int overlayId = buffer.readUnsignedShort (-1525616430);
	                if (0 != overlayId) {
	                    if (check == 14)
	                        throw new IllegalStateException ();
	                    ((TerrainLoader) this).overlayIds[layer][x][y]
	                        = (short) overlayId;
	                    // Example: packed 29 splits into shape 7 and rotation 1.
	                    int packed = Buffer4.readUnsignedByte (buffer, (byte) 51);
	                    ((TerrainLoader) this).overlayShapes[layer][x][y]
	                        = (byte) (packed >> 2);
	                    ((TerrainLoader) this).overlayRotations[layer][x][y]
	                        = (byte) (packed & 0x3);
	                }
	            }
	        }
	        if (hasObjects) {
	            for (int layer = 0; layer < layers; layer++) {
	                if (check == 14)
	                    throw new IllegalStateException ();
	                int objectCount = Buffer4.readUnsignedByte (buffer, (byte) -1);
	                // An empty layer allocates nothing and leaves the previous objects entry in
	                // place.
	                if (objectCount == 0) {
	                    if (check == 14)
	                        return;
	                } else {
	                    // The new array is stored in objects and kept in a local in one step, so
	                    // the entries are filled in place.
	                    ObjectLocation[] objs
	                        = (((TerrainLoader) this).objects[layer][x][y]
	                           = new ObjectLocation[objectCount]);
	                    for (int index = 0; index < objectCount; index++) {
	                        if (check == 14)
	                            throw new IllegalStateException ();
	                        int objectId = buffer.readObjectId (-2070005221);
	                        int packed = Buffer4.readUnsignedByte (buffer, (byte) 59);
	                        // Each packed byte is split the same way as for overlays: shape in the
	                        // upper bits and rotation in the low two.
	                        objs[index] = new ObjectLocation(objectId, packed >> 2,
	                                                          packed & 0x3);
	                    }
	                }
	            }
	        }
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, new StringBuilder().append("lq.as(").append(')').toString());
	    }
	}

	abstract void readFile(Buffer4 buffer, int i);

	/**
	 * Instance copy of decodeTile's dispatch; readTileAt, readTileFrom, readTileInto and
	 * readTileBody all pass guard values that never trigger.
	 */
	void readTileAt(int x, int y, Buffer4 buffer) {
	    int flags = Buffer4.readUnsignedByte (buffer, (byte) 23);
	    if (0 == flags)
	        return;
	    if (0 != (flags & 0x1)) {
	        readTileSimple(x, y, buffer, flags, (byte) -42);
	    } else
	        readTileFull(x, y, buffer, flags, (byte) 46);
	}

	int getBaseX() {
	    return 1038960535 * baseX;
	}

	void readTileFrom(int x, int y, Buffer4 buffer) {
	    int flags = Buffer4.readUnsignedByte (buffer, (byte) 47);
	    if (0 == flags)
	        return;
	    if (0 != (flags & 0x1)) {
	        readTileSimple(x, y, buffer, flags, (byte) -117);
	    } else
	        readTileFull(x, y, buffer, flags, (byte) 38);
	}

	boolean hasData() {
	    if (loaded && decoded)
	        return true;
	    return false;
	}

	boolean isComplete() {
	    if (loaded && decoded)
	        return true;
	    return false;
	}

	/**
	 * Both flags start false so the first load call fetches the file.
	 */
	TerrainLoader() {
	    loaded = false;
	    decoded = false;
	    new LinkedList();
	}

	/**
	 * Does nothing once ready. A null file from getFile leaves both flags false, so a later call
	 * retries. The flags are set only after readFile returns, so a throwing readFile leaves the
	 * loader unloaded; loadArchiveAlt and loadArchiveIfNeeded behave the same way.
	 */
	void loadArchive(Archive2 archive) {
	    if (isReady(-2036337774))
	        return;
	    byte[] data
	        = Archive2.getFile(archive, -1602899163 * archiveId,
	                          1984284143 * fileId, -138984167);
	    if (data != null) {
	        readFile(new Buffer4(data), -1475570442);
	        loaded = true;
	        decoded = true;
	    }
	}

	void loadArchiveAlt(Archive2 archive) {
	    if (isReady(-1514096742))
	        return;
	    byte[] data
	        = Archive2.getFile(archive, -1602899163 * archiveId,
	                          1984284143 * fileId, -138984167);
	    if (data != null) {
	        readFile(new Buffer4(data), -1855574882);
	        loaded = true;
	        decoded = true;
	    }
	}

	/**
	 * Clears the same state as reset, and clearTilesAlt, clearAll and clearObjects do the same:
	 * all arrays and both flags, whatever the name says.
	 */
	void clearTiles() {
	    ((TerrainLoader) this).underlayIds = null;
	    ((TerrainLoader) this).overlayIds = null;
	    ((TerrainLoader) this).overlayShapes = null;
	    ((TerrainLoader) this).overlayRotations = null;
	    ((TerrainLoader) this).objects = null;
	    ((TerrainLoader) this).loaded = false;
	    ((TerrainLoader) this).decoded = false;
	}

	void clearTilesAlt() {
	    ((TerrainLoader) this).underlayIds = null;
	    ((TerrainLoader) this).overlayIds = null;
	    ((TerrainLoader) this).overlayShapes = null;
	    ((TerrainLoader) this).overlayRotations = null;
	    ((TerrainLoader) this).objects = null;
	    ((TerrainLoader) this).loaded = false;
	    ((TerrainLoader) this).decoded = false;
	}

	/**
	 * Reads with caller-supplied flags and no flags byte, so the buffer must already sit at the
	 * overlay or underlay short.
	 */
	void readTileOverlay(int x, int y, Buffer4 buffer, int flags) {
	    boolean hasOverlay = (flags & FLAG_OVERLAY) != 0;
	    if (hasOverlay)
	        overlayIds[0][x][y] = (short) buffer.readUnsignedShort(1003593842);
	    underlayIds[0][x][y] = (short) buffer.readUnsignedShort(-1640679207);
	}

	void clearAll() {
	    ((TerrainLoader) this).underlayIds = null;
	    ((TerrainLoader) this).overlayIds = null;
	    ((TerrainLoader) this).overlayShapes = null;
	    ((TerrainLoader) this).overlayRotations = null;
	    ((TerrainLoader) this).objects = null;
	    ((TerrainLoader) this).loaded = false;
	    ((TerrainLoader) this).decoded = false;
	}

	void readTileInto(int x, int y, Buffer4 buffer) {
	    int flags = Buffer4.readUnsignedByte (buffer, (byte) 38);
	    if (0 == flags)
	        return;
	    if (0 != (flags & 0x1)) {
	        readTileSimple(x, y, buffer, flags, (byte) -93);
	    } else
	        readTileFull(x, y, buffer, flags, (byte) 69);
	}

	void readTileBody(int x, int y, Buffer4 buffer) {
	    int flags = Buffer4.readUnsignedByte (buffer, (byte) 82);
	    if (0 == flags)
	        return;
	    if (0 != (flags & 0x1)) {
	        readTileSimple(x, y, buffer, flags, (byte) -121);
	    } else
	        readTileFull(x, y, buffer, flags, (byte) -13);
	}

	void loadArchiveIfNeeded(Archive2 archive) {
	    if (isReady(-476076427))
	        return;
	    byte[] data
	        = Archive2.getFile(archive, -1602899163 * archiveId,
	                          1984284143 * fileId, -138984167);
	    if (data != null) {
	        readFile(new Buffer4(data), -2036103262);
	        loaded = true;
	        decoded = true;
	    }
	}

	void clearObjects() {
	    ((TerrainLoader) this).underlayIds = null;
	    ((TerrainLoader) this).overlayIds = null;
	    ((TerrainLoader) this).overlayShapes = null;
	    ((TerrainLoader) this).overlayRotations = null;
	    ((TerrainLoader) this).objects = null;
	    ((TerrainLoader) this).loaded = false;
	    ((TerrainLoader) this).decoded = false;
	}

	/**
	 * Guarded load. An i at or below 686570814 throws when already ready. When the file exists,
	 * such an i returns without decoding it or setting the flags.
	 */
	void loadRegion(Archive2 archive, int i) {
	    try {
	        if (isReady(-800336208)) {
	            if (i <= 686570814)
	                throw new IllegalStateException ();
	            return;
	        }
	        byte[] data
	            = Archive2.getFile(archive, -1602899163 * archiveId,
	                              1984284143 * fileId, -138984167);
	        if (data != null) {
	            if (i <= 686570814)
	                return;
	            readFile(new Buffer4(data), -1467436394);
	            loaded = true;
	            decoded = true;
	        }
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, new StringBuilder().append("lq.at(").append(')').toString());
	    }
	}

	/**
	 * Performs the same read as readTileOverlay, and readOverlayAlt and readOverlayBody repeat it.
	 */
	void readUnderlay(int x, int y, Buffer4 buffer, int flags) {
	    boolean hasOverlay = (flags & FLAG_OVERLAY) != 0;
	    if (hasOverlay)
	        overlayIds[0][x][y] = (short) buffer.readUnsignedShort(542125174);
	    underlayIds[0][x][y] = (short) buffer.readUnsignedShort(-878216688);
	}

	/**
	 * Returns sizeX scaled by the same constant as getSizeX, wrapping any RuntimeException.
	 */
	public static int sizeXOf(TerrainLoader loader, int i) {
	    if (loader == null)
	        ((TerrainLoader) loader).getBaseYAt(i);
	    try {
	        return -2064708809 * ((TerrainLoader) loader).sizeX;
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, new StringBuilder().append("lq.ax(").append(')').toString());
	    }
	}

	void readOverlayAlt(int x, int y, Buffer4 buffer, int flags) {
	    boolean hasOverlay = (flags & FLAG_OVERLAY) != 0;
	    if (hasOverlay)
	        overlayIds[0][x][y] = (short) buffer.readUnsignedShort(1624974944);
	    underlayIds[0][x][y] = (short) buffer.readUnsignedShort(-347986573);
	}

	void readOverlayBody(int x, int y, Buffer4 buffer, int flags) {
	    boolean hasOverlay = (flags & FLAG_OVERLAY) != 0;
	    if (hasOverlay)
	        overlayIds[0][x][y] = (short) buffer.readUnsignedShort(1483391847);
	    underlayIds[0][x][y] = (short) buffer.readUnsignedShort(-1429392073);
	}

	int getSizeX() {
	    return -2064708809 * sizeX;
	}

	int getSizeXCopy() {
	    return -2064708809 * sizeX;
	}

	int getOriginX() {
	    // Scales baseX the same way as getBaseX and getBaseXAt.
	    return baseX * 1038960535;
	}

	int getBaseXAt(int i) {
	    try {
	        return 1038960535 * baseX;
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, new StringBuilder().append("lq.ab(").append(')').toString());
	    }
	}

	/**
	 * Scales baseY by the same multiplier used for baseX.
	 */
	int getBaseYAt(int i) {
	    try {
	        return 1038960535 * baseY;
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, new StringBuilder().append("lq.ab(").append(')').toString());
	    }
	}

	int getBaseY() {
	    return 1038960535 * baseY;
	}
}
