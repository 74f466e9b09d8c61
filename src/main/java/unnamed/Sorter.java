/*
 * Sorts ComponentCache.cacheEntries in place by up to two keys with a recursive quicksort, and
 * formats integers in any radix from 2 to 36 with an optional plus sign.
 */
package unnamed;

/** Sorts the world list, and writes numbers with a sign. */
final class Sorter {
	Sorter() throws Throwable {
		throw new Error();
	}

	/**
	 * Quicksorts worlds[low..high] by the compare groups in order (ColourMath.compareItems), each
	 * ascending when its direction is 1 and descending otherwise.
	 */
	static void sort(ArrayWriter[] worlds, int low, int high, int[] groups, int[] directions, int guard) {
		if (low < high) {
			// The middle element is the pivot, parked at high during the partition. Afterwards
			// store is where it belongs, and everything left of it compares at most equal to it.
			int mid = (low + high) / 2;
			int store = low;
			ArrayWriter pivot = worlds[mid];
			worlds[mid] = worlds[high];
			worlds[high] = pivot;
			for (int i = low; i < high; ++i) {
				// Elements equal to the pivot move left of it.
				if (compare(worlds[i], pivot, groups, directions) <= 0) {
					ArrayWriter swap = worlds[i];
					worlds[i] = worlds[store];
					worlds[store++] = swap;
				}
			}
			worlds[high] = worlds[store];
			worlds[store] = pivot;
			// The pivot is at its final place, so both recursive calls leave it out.
			sort(worlds, low, store - 1, groups, directions, guard);
			sort(worlds, store + 1, high, groups, directions, guard);
		}
	}

	/**
	 * Sorts the world list (script op 6507) by a primary and a secondary key, each ascending when
	 * its flag is set; the two keys become the sort options (ArrayWriter.slotIds/slotValues).
	 */
	static void sortWorlds(int primary, boolean primaryAscending, int secondary, boolean secondaryAscending, int guard) {
		ArrayWriter.slotIds = new int[] { primary, secondary };
		ArrayWriter.slotValues = new int[] { primaryAscending ? 1 : 0, secondaryAscending ? 1 : 0 };
		// With no world list the keys are still stored, but nothing is sorted.
		if (ComponentCache.cacheEntries != null) {
			sort(ComponentCache.cacheEntries, 0, ComponentCache.cacheEntries.length - 1, ArrayWriter.slotIds, ArrayWriter.slotValues, guard);
		}
	}

	static int compare(ArrayWriter a, ArrayWriter b, int[] groups, int[] directions) {
		// Keys are tried in order and the first non-zero result decides; 0 means every key ties.
		for (int i = 0; i < groups.length; ++i) {
			// Any direction other than 1 means descending, which sortWorlds passes as 0.
			boolean reverse = directions[i] != 1;
			int result = ColourMath.compareItems(a, b, groups[i], reverse, 0);
			if (result != 0) {
				// reverse goes to compareItems and also flips the result here.
				return reverse ? -result : result;
			}
		}
		return 0;
	}

	/** value in the radix (2 to 36), with a leading + when plus is set and value is not negative. */
	static String formatNumber(int value, int radix, boolean plus, byte guard) {
		if (radix < 2 || radix > 36) {
			throw new IllegalArgumentException("Invalid radix:" + radix);
		}
		// Example: value -255 in radix 16 gives -ff, value 10 in radix 2 with plus gives +1010,
		// and zero with plus gives +0.
		String digits = Integer.toString(value, radix);
		return plus && value >= 0 ? "+" + digits : digits;
	}
}
