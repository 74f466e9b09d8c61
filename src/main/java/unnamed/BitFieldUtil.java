/*
 * Static tables for player variables and loading, with low-bit masks built once when the class
 * loads.
 */
package unnamed;

/**
 * The player variables (their values and a spare copy, 5000 each) and the masks that cut a bit
 * field out of one; also the master index store and two sprite tables of the loading stages.
 */
public class BitFieldUtil {

	static int[] packedValues = new int[5000];
	static int[] spareValues = new int[5000];
	/** bitMasks[n] keeps the low n + 1 bits. */
	static int[] bitMasks = new int[32];
	/** The y offsets of the sprites decoded last (see SpriteLoader.decodeSpritePack). */
	static int[] packedCache;
	static SectorFile tableRef;
	static Canvas2[] entryTable;

	static {
		for (int i = 0; i < 32; i++) {
			// At i = 31, 2 << 31 wraps to 0, so the mask is -1, all 32 bits.
			bitMasks[i] = (2 << i) - 1;
		}
	}
}
