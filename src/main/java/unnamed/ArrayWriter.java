/*
 * Describes one world-list entry whose flag bits are decoded from groupId, and keeps the list's
 * static state: entry count, handout cursor, sort columns with their directions, and
 * scene-building scratch arrays.
 */
package unnamed;

/**
 * One world of the world list: id (read id * -1876409233), properties (groupId * 1101765481),
 * population (value * 674314283), location (flags * -608310465), host and activity texts, and
 * its place in the downloaded list. The class also holds the list (ComponentCache.cacheEntries)
 * cursor and sort options, and a scene-build scratch array.
 */
public class ArrayWriter {

	/** Entries in the list, read as count * 642460741. */
	static int count;
	/** The next entry PoolRegistry.takeNextWriter hands out, read as position * 2061487393. */
	static int position;
	/**
	 * The world list's sort: the compare groups in order (the world select's four columns: id,
	 * location, population, members; Frame2.sortSlots moves the chosen one first) and whether
	 * each one is ascending (1).
	 */
	static int[] slotIds = {0, 1, 2, 4};
	/**
	 * Parallel to slotIds: slotValues[i] is the direction of the column named in slotIds[i].
	 */
	static int[] slotValues = {1, 1, 1, 1};
	/** Per-row counts of the underlay blend while a region is built. */
	static int[] counts;
	static int[] cachedBuffer;

	int id;
	int groupId;
	int value;
	int flags;
	int location;
	int enabled;
	int index;
	String name;
	String label;
	String text;
	String defaultLabel;

	void reset(int guard) {
	}

	/** The members-world property. */
	boolean isActive(int guard) {
		// groupId is decoded with the read multiplier before masking; bits 0 to 3 are independent
		// flags tested by isActive, isVisible, isPinned and isHidden.
		return (groupId * 1101765481 & 0x1) != 0;
	}

	boolean isVisible(int guard) {
		return (groupId * 1101765481 & 0x2) != 0;
	}

	static boolean isPinned(ArrayWriter world, int guard) {
		return (world.groupId * 1101765481 & 0x4) != 0;
	}

	static boolean isHidden(ArrayWriter world, int guard) {
		return (world.groupId * 1101765481 & 0x8) != 0;
	}

	/** The members bit, as a click in the world list stores it (GameUtil.applyPlayerUpdate). */
	static boolean getPlayerId(ArrayWriter world, int guard) {
		return world.isActive(guard);
	}

	static void reverseRange(Object[] array, int from, int to, byte guard) {
		// from and to are both inclusive and step inward until they meet, so 0..3 on [a, b, c, d]
		// gives [d, c, b, a], and from >= to changes nothing.
		while (from < to) {
			Object swap = array[from];
			array[from++] = array[to];
			array[to--] = swap;
		}
	}
}
