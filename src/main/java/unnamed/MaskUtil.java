/*
 * A single static helper that builds a low-bit mask from a bit count.
 */
package unnamed;

/**
 * Bit masks.
 */
public class MaskUtil {

	/** The mask of the low bits bits: 15 gives 0x7fff. */
	static long mask(int bits, int guard) {
		return (1L << bits) - 1L;
	}
}
