/*
 * Sorts a clamped slice of an int, long or object array in place, using the array classes from
 * java.util.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts the part [start, end) of the first size elements of a script array, ascending. As in
 * the array searches, a negative start becomes 0 and a negative end, or one past size, becomes
 * size. Strings sort with nulls first.
 */
public class RangeSorter {
	/**
	 * Nulls go first and the remaining values use natural ordering, so they must all be mutually
	 * Comparable or the sort throws ClassCastException.
	 */
	static final Comparator NULLS_FIRST = Comparator.nullsFirst(Comparator.naturalOrder());

	static void sortIntRange(int[] values, int size, int start, int end) {
		// Example: size 5, start -2 and end 9 sort indices 0 to 4. A start above the computed end
		// makes Arrays.sort throw IllegalArgumentException.
		Arrays.sort(values, from(start), to(size, end));
	}

	static void sortLongRange(long[] values, int size, int start, int end) {
		Arrays.sort(values, from(start), to(size, end));
	}

	static void sortObjectRange(Object[] values, int size, int start, int end) {
		Arrays.sort(values, from(start), to(size, end), NULLS_FIRST);
	}

	static int from(int start) {
		return Math.max(start, 0);
	}

	static int to(int size, int end) {
		// An end of exactly size is kept as it is; only negative values or values past size are
		// replaced by size.
		return end < 0 || end > size ? size : end;
	}
}
