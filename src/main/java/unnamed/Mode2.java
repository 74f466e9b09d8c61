/*
 * Defines five shared Mode2 instances, ZERO to FOUR. The constructor multiplies each instance's
 * int by a fixed constant before storing it, and rowCount, columnCount and indexOf each return
 * that stored field times a constant of their own. Static helpers pack a PackedPosition, read a
 * Grid2 offset and take a pooled writer.
 */
package unnamed;

public class Mode2 implements ByteCodec2 {

    static final int SLOT_COUNT = 22;

    final int value;

    static final Mode2 ONE;

    static final Mode2 ZERO;

    static final Mode2 THREE;

    static final Mode2 TWO;

    static final Mode2 FOUR;

    /**
     * Zeroes the shared ArrayWriter.position so that it is 0 when PoolRegistry.takeNextWriter
     * runs; the argument is ignored.
     */
    static ArrayWriter loadCacheEntry(int unused) {
        try {
            ArrayWriter.position = 0;
            return PoolRegistry.takeNextWriter(-880809566);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "dv.am(" + ')');
        }
    }

    @Override
    public int rowCount() {
        return 1306888346 * this.value;
    }

    public static int encodedSize(final PackedPosition self) {
        if (self == null) {
            return self.packedChunkCoords();
        }

        // Returns -1 when hasPlaneSet reports false; otherwise packs the scaled plane, localX and
        // localY through PackedPosition.pack.
        if (!self.hasPlaneSet((byte) -89)) {
            return -1;
        } else {
            return PackedPosition.pack(719968039 * self.plane, 1137350719 * self.localX, -1165521101 * self.localY, 1689179186);
        }
    }

    public static int getCellValue(final Grid2 self) {
        return 377417723 * self.xOffset;
    }

    Mode2(final int value) {
        this.value = value * 1928338863;
    }

    @Override
    public int columnCount() {
        return 1523213274 * this.value;
    }

    /**
     * Builds a new array on each call, in the order FOUR, ZERO, THREE, TWO, ONE rather than by
     * value.
     */
    static Mode2[] values() {
        return new Mode2[] { FOUR, ZERO, THREE, TWO, ONE };
    }

    @Override
    public int indexOf(byte unused) {
        try {
            return -33859249 * this.value;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "dv.aj(" + ')');
        }
    }

    static {
        ZERO = new Mode2(0);
        ONE = new Mode2(1);
        TWO = new Mode2(2);
        THREE = new Mode2(3);
        FOUR = new Mode2(4);
    }
}
