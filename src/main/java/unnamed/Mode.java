/*
 * Defines sixteen shared Mode constants for the values zero to fifteen, each storing its value in
 * scaled form, along with unrelated static helpers: map-icon lookup on a Font2, buffer flushing
 * for a Cacheable, and in-place block transformation of a Buffer4 region.
 */
package unnamed;

public class Mode {
    Mode(int value) {
        this.ordinal = value * 1260459377;
    }

    static final Mode TWO = new Mode(2);
    static final Mode THREE = new Mode(3);
    static final Mode FOUR = new Mode(4);
    static final Mode FIVE = new Mode(5);
    static final Mode ZERO = new Mode(0);
    static final Mode ONE = new Mode(1);
    static final Mode SIX = new Mode(6);
    static final Mode SEVEN = new Mode(7);
    static final Mode EIGHT = new Mode(8);
    static final Mode NINE = new Mode(9);
    static final Mode TEN = new Mode(10);
    static final Mode ELEVEN = new Mode(11);
    static final Mode TWELVE = new Mode(12);
    static final Mode THIRTEEN = new Mode(13);
    static final Mode FOURTEEN = new Mode(14);
    static final Mode FIFTEEN = new Mode(15);
    public static final int MODE_CODE = 86;
    int ordinal;

    public static Canvas2 resolveMapIcon(Font2 font, boolean visited) {
        if (font == null) {
            return font.getMapIcon(visited);
        }
        // A visited icon is looked up by the font's iconIndex, and an unvisited one by its
        // iconKey.
        int index = visited ? 1034414593 * font.iconIndex : font.iconKey * -2097031804;
        return font.mapIconFor(index, (byte) 51);
    }

    public static void flushBuffer(Cacheable cacheable) {
        // A Cacheable without a buffer is skipped.
        if (null != cacheable.buffer) {
            cacheable.buffer.flush((byte) 96);
        }

    }

    public static void decryptBlocks(Buffer4 buffer, int[] key, int start, int end) {
        // The caller's position is saved here and restored at the end, so the call leaves the read
        // position unchanged.
        int savedPosition = buffer.position * -1275301079;
        buffer.position = start * 1396955417;
        // Integer division drops any partial block, so start 0 and end 20 give two blocks and
        // leave the last four bytes untouched.
        int blockCount = (end - start) / 8;

        // XTEA-style rounds over each 8-byte block, written back in place
        for(int block = 0; block < blockCount; ++block) {
            int v0 = Buffer4.readInt(buffer, 1687107415);
            int v1 = Buffer4.readInt(buffer, 1687107415);
            int sum = 0;
            int delta = -1640531527;

            // The key needs at least four entries, because the indexes are masked with 3.
            for(int round = 32; round-- > 0; v1 += (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + key[sum >>> 11 & 3]) {
                v0 += v1 + (v1 << 4 ^ v1 >>> 5) ^ sum + key[sum & 3];
                sum += delta;
            }

            buffer.position -= -1709258552;
            buffer.writeInt(v0, (byte) 90);
            buffer.writeInt(v1, (byte) 53);
        }

        buffer.position = savedPosition * 1396955417;
    }
}
