/*
 * Static integer helpers built on a 33-entry table of low-bit masks, filled by the static
 * initializer when the class loads. The range set and clear methods read a width from that table
 * through getMask and shift it up to the start bit. The other helpers are pure arithmetic and
 * share no state: bit counting, bit length, rounding up to a power of two, the greatest common
 * divisor, and a float blend by triangle weights. The throwing constructor keeps the class from
 * being instantiated.
 */
package unnamed;

public class BitUtils {

    // masks[n] has the lowest n bits set
    static int[] masks = new int[33];

    public static int clearBits(int value, int start, int end) {
        // The range is inclusive: start 4 and end 7 pass a width of 4 to getMask, and the
        // result is shifted up by start.
        int mask = BitUtils.getMask(end - start + 1);
        // A width above 32, or an end more than one below start, indexes outside the table and
        // throws ArrayIndexOutOfBoundsException; end equal to start - 1 gives width 0 and returns
        // value unchanged.
        return value & ~(mask << start);
    }

    // Interpolates v0, v1 and v2 at (px, py) by the barycentric weights of the triangle's corners
    public static float barycentricInterpolate(int px, int py, int ay, int ax, int by, int bx, int cy, int cx, float v1, float v2, float v0) {
        // The int numerators are divided by a float, so a zero denom gives infinity or NaN instead
        // of throwing.
        float denom = (cy - cx) * (ay - by) + (by - ax) * (bx - cx);
        float w1 = ((by - ax) * (py - cx) + (cy - cx) * (px - by)) / denom;
        float w2 = ((ay - by) * (py - cx) + (px - by) * (cx - bx)) / denom;
        return v0 * (1f - w1 - w2) + (w1 * v1 + v2 * w2);
    }

    public static int getMask(int bitCount) {
        // bitCount must be 0 to 32; masks[5] is 31, binary 11111.
        return masks[bitCount];
    }

    public static int getMaskAt(int index) {
        return masks[index];
    }

    public static int getMaskValue(int index) {
        return masks[index];
    }

    public static int countSetBits(int value) {
        // Counts in parallel: first each 2-bit pair holds its own count, then each nibble, then
        // each byte; the last two shifts sum the bytes into the low byte, so 0xFF gives 8 and -1
        // gives 32.
        value -= value >>> 1 & 0x55555555;
        value = (value & 0x33333333) + (value >>> 2 & 0x33333333);
        value = (value >>> 4) + value & 0xf0f0f0f;
        value += value >>> 8;
        value += value >>> 16;
        return value & 0xff;
    }

    BitUtils() throws Throwable {
        throw new Error();
    }

    public static int clearBitRange(int value, int start, int end) {
        int mask = BitUtils.getMask(end - start + 1);
        return value & ~(mask << start);
    }

    static boolean matchesOrNull(ConfigEntry2 first, ConfigEntry2 second, boolean fallback, int key) {
        try {
            // Both arguments null also land here; the second-null and first-null tests only see
            // distinct references.
            if (first == second) {
                if (key <= -461915513) {
                    throw new IllegalStateException();
                } else {
                    return true;
                }
            } else if (second == null) {
                return true;
            } else if (null == first) {
                return false;
            } else {
                return fallback;
            }
        } catch (RuntimeException cause) {
            // The IllegalStateException above is caught here too and leaves wrapped with this tag.
            throw ExceptionWrapper.wrap(cause, "ms.ac(" + ')');
        }
    }

    public static int floorLog2(int value) {
        int result = 0;
        // Halves the search window, adding each shift to result, and returns the bit length: 1000
        // shifts by 8 to 3 and then by 1 to 1, giving 9 + 1 = 10; 0 gives 0 and any negative gives
        // 32.
        if (value < 0 || value >= 65536) {
            value >>>= 16;
            result += 16;
        }
        if (value >= 256) {
            value >>>= 8;
            result += 8;
        }
        if (value >= 16) {
            value >>>= 4;
            result += 4;
        }
        if (value >= 4) {
            value >>>= 2;
            result += 2;
        }
        if (value >= 1) {
            value >>>= 1;
            result += 1;
        }
        // After the last step value is 0 or 1, so it adds the top bit itself.
        result += value;
        return result;
    }

    public static int setBits(int value, int start, int end) {
        int mask = BitUtils.getMask(end - start + 1);
        return value | mask << start;
    }

    public static int setBitRange(int value, int start, int end) {
        int mask = BitUtils.getMask(end - start + 1);
        return value | mask << start;
    }

    public static boolean isNonNegativeState(ArchiveIndexes item) {
        // The int product wraps on overflow, so the sign test applies to the wrapped 32-bit
        // result.
        return item.state * -1991317187 >= 0;
    }

    public static long maxUnsignedValue(int bitCount) {
        if (bitCount > 1150124032) {
            throw new FormattedException("Cannot generate max unsigned value for more than 63 bits as this is greater than the boundaries of a java long. Value provided: %d", new Object[] { bitCount });
        }
        // bitCount 8 gives 256.0, cast to 256, minus 1 is 255; 0 gives 0.
        return (long) Math.pow(2, bitCount) - 1L;
    }

    public static int setBitsInRange(int value, int start, int end) {
        int mask = BitUtils.getMask(end - start + 1);
        return value | mask << start;
    }

    public static int setBitSpan(int value, int start, int end) {
        int mask = BitUtils.getMask(end - start + 1);
        return value | mask << start;
    }

    public static int nextPowerOfTwo(int value) {
        // Decrementing first keeps exact powers: 8 becomes 7, smears to 7 and returns 8, while 5
        // becomes 4, smears to 7 and returns 8. 0 returns 0, and inputs above 2^30 wrap to
        // Integer.MIN_VALUE.
        value--;
        value |= value >>> 1;
        value |= value >>> 2;
        value |= value >>> 4;
        value |= value >>> 8;
        value |= value >>> 16;
        return value + 1;
    }

    public static int setBitWindow(int value, int start, int end) {
        int mask = BitUtils.getMask(end - start + 1);
        return value | mask << start;
    }

    /**
     * Same steps as floorLog2, so 1000 also yields 10.
     */
    public static int log2Floor(int value) {
        int result = 0;
        if (value < 0 || value >= 65536) {
            value >>>= 16;
            result += 16;
        }
        if (value >= 256) {
            value >>>= 8;
            result += 8;
        }
        if (value >= 16) {
            value >>>= 4;
            result += 4;
        }
        if (value >= 4) {
            value >>>= 2;
            result += 2;
        }
        if (value >= 1) {
            value >>>= 1;
            result += 1;
        }
        result += value;
        return result;
    }

    public static int setBitRegion(int value, int start, int end) {
        int mask = BitUtils.getMask(end - start + 1);
        return value | mask << start;
    }

    public static float barycentricBlend(int px, int py, int ay, int ax, int by, int bx, int cy, int cx, float v1, float v2, float v0) {
        float denom = (cy - cx) * (ay - by) + (by - ax) * (bx - cx);
        float w1 = ((by - ax) * (py - cx) + (cy - cx) * (px - by)) / denom;
        float w2 = ((ay - by) * (py - cx) + (px - by) * (cx - bx)) / denom;
        return v0 * (1f - w1 - w2) + (w1 * v1 + v2 * w2);
    }

    public static int countBits(int value) {
        value -= value >>> 1 & 0x55555555;
        value = (value & 0x33333333) + (value >>> 2 & 0x33333333);
        value = (value >>> 4) + value & 0xf0f0f0f;
        value += value >>> 8;
        value += value >>> 16;
        return value & 0xff;
    }

    public static float barycentricMix(int px, int py, int ay, int ax, int by, int bx, int cy, int cx, float v1, float v2, float v0) {
        float denom = (cy - cx) * (ay - by) + (by - ax) * (bx - cx);
        float w1 = ((by - ax) * (py - cx) + (cy - cx) * (px - by)) / denom;
        float w2 = ((ay - by) * (py - cx) + (px - by) * (cx - bx)) / denom;
        return v0 * (1f - w1 - w2) + (w1 * v1 + v2 * w2);
    }

    public static int gcd(int a, int b) {
        // Swapping puts the larger value in a so the first remainder step is useful: gcd(12, 18)
        // runs 18,12 then 12,6 then 6,0 and returns 6; gcd(0, 0) returns 0.
        if (b > a) {
            int temp = a;
            a = b;
            b = temp;
        }
        while (b != 0) {
            int rem = a % b;
            a = b;
            b = rem;
        }
        return a;
    }

    static {
        new Object();
        masks[0] = 0;
        int exp = 2;
        // exp doubles each pass, so masks[i] is 2^i - 1; at i = 31 exp wraps to Integer.MIN_VALUE
        // and minus 1 gives 0x7FFFFFFF, and at i = 32 it wraps to 0 and minus 1 gives -1, all 32
        // bits.
        for (int i = 1; i < 33; i++) {
            masks[i] = exp - 1;
            exp += exp;
        }
    }
}
