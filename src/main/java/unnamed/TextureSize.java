/*
 * Defines seven fixed TextureSize constants. Each is built from a code and two equal side lengths
 * whose fields are scaled when stored and multiplied again when read. The static block collects
 * them into VALUES, sorted by ItemComparator2, while the three array factories return fresh
 * unsorted arrays in code order 0 to 6. The remaining static helpers stand apart from the sizes:
 * resetCaches empties the shared Caches, acquireBuffer hands out a pooled or new PooledObject, and
 * chooseVariant picks one of four shared PaletteSprite references from two flags.
 */
package unnamed;

import java.util.Arrays;

public class TextureSize {

    static final TextureSize GIANT = new TextureSize(6, 128, 128);
    static final TextureSize LARGE = new TextureSize(2, 48, 48);
    // instance fields are stored multiplied by fixed constants
    final int code;
    static final TextureSize MEDIUM = new TextureSize(3, 32, 32);
    final int pixelSize;

    /**
     * Each call builds a new array, so callers can change it without touching VALUES. The order
     * follows code, from XXLARGE at 0 to GIANT at 6.
     */
    static TextureSize[] sizeValues() {
        return new TextureSize[] {
                XXLARGE, XLARGE, LARGE, MEDIUM, TINY, SMALL, GIANT
        };
    }

    /**
     * Same contents and order as sizeValues, in a new array on each call.
     */
    static TextureSize[] sizeList() {
        return new TextureSize[] {
                XXLARGE, XLARGE, LARGE, MEDIUM, TINY, SMALL, GIANT
        };
    }

    /**
     * Filled once by the static block below; holds the seven constants in the order
     * ItemComparator2 gives.
     */
    static final TextureSize[] VALUES;

    static final TextureSize SMALL = new TextureSize(5, 16, 16);
    final int tileSize;
    static final TextureSize XLARGE = new TextureSize(1, 64, 64);
    static final TextureSize TINY = new TextureSize(4, 8, 8);
    static final TextureSize XXLARGE = new TextureSize(0, 96, 96);
    /**
     * Multiplies tileSize and pixelSize after each is multiplied by its read constant. getArea and
     * getByteSize use the identical expression, so all three always agree. The argument is
     * ignored, and the int product wraps on overflow.
     */
    int getPixelArea(int dummy) {
        try {
            return this.tileSize * -1289016071 * (1934162049 * this.pixelSize);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "kq.aj(" + ')');
        }
    }

    static {
        // The block comes after every constant declaration, and static initialisers run in textual
        // order, so all seven instances exist here. Placed earlier, VALUES would contain nulls.
        VALUES = TextureSize.sizeValues();
        // Sorts the array returned by sizeValues in place, so the other factories still return
        // code order.
        Arrays.sort(VALUES, new ItemComparator2());
    }

    /**
     * Empties mainCache, resets secondaryCache and sets count back to 0; the argument is ignored.
     */
    public static void resetCaches(int dummy) {
        try  {
            Caches.mainCache.clear();
            Caches.secondaryCache.reset((byte) -11);
            Caches.count = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "kq.aj(" + ')');
        }
    }

    /**
     * Same contents and order as sizeValues, in a new array on each call.
     */
    static TextureSize[] orderedValues() {
        return new TextureSize[] {
                XXLARGE, XLARGE, LARGE, MEDIUM, TINY, SMALL, GIANT
        };
    }

    int getArea() {
        return this.tileSize * -1289016071 * (1934162049 * this.pixelSize);
    }

    int getByteSize() {
        return this.tileSize * -1289016071 * (1934162049 * this.pixelSize);
    }

    /**
     * Returns an object from PooledObject.pool when poolSize reads nonzero, otherwise a new one.
     * On the empty-pool path dummy must be 117 or the call throws.
     */
    public static PooledObject acquireBuffer(byte dummy) {
        try {
            if (0 == 251904867 * PooledObject.poolSize) {
                if (dummy != 117) {
                    throw new IllegalStateException();
                } else {
                    return new PooledObject();
                }
            } else {
                // poolSize is reduced first and the pool is indexed with the reduced count, so the
                // slot read is the one at the new size.
                return PooledObject.pool[(PooledObject.poolSize -= 1551619659) * 251904867];
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "kq.ap(" + ')');
        }
    }

    /**
     * Picks a shared sprite by flag pair: (true, true) gives Applet2.radioButtonSix, (true, false)
     * Rect.sharedHolder, (false, true) RegionFilter.sceneHelper and (false, false)
     * FileSeedSnapshot.fileStore. The field's current reference is returned. On the first three
     * paths dummy must be below 1, otherwise IllegalStateException is thrown.
     */
    static PaletteSprite chooseVariant(boolean isTransparent, boolean isWanted, byte dummy) {
        try {
            PaletteSprite holder;
            if (isTransparent) {
                if (dummy >= 1) {
                    throw new IllegalStateException();
                }

                if (isWanted) {
                    if (dummy >= 1) {
                        throw new IllegalStateException();
                    }

                    holder = Applet2.radioButtonSix;
                } else {
                    holder = Rect.sharedHolder;
                }
            } else if (isWanted) {
                if (dummy >= 1) {
                    throw new IllegalStateException();
                }

                holder = RegionFilter.sceneHelper;
            } else {
                holder = FileSeedSnapshot.fileStore;
            }

            return holder;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "kq.an(" + ')');
        }
    }

    /**
     * Every constant passes equal pixelSize and tileSize arguments, and each code from 0 to 6 is
     * used once.
     */
    TextureSize(int code, int pixelSize, int tileSize) {
        this.code = code * 1920558475;
        this.pixelSize = pixelSize * 1003440001;
        this.tileSize = tileSize * 1487787337;
    }
}
