/*
 * Sorts a String array in place by recursive quicksort and repeats every swap on a parallel short
 * array, so each short stays with its key.
 */
package unnamed;

/** Sorts names with a parallel short array (the same quicksort as AmbientSound.sortByName). */
final class ArraySorter {
	ArraySorter() throws Throwable {
		throw new Error();
	}

	/** Sorts keys[low..high] and applies every swap to values, so the pairs stay together. */
	static void sort(String[] keys, short[] values, int low, int high, byte guard) {
		if (low < high) {
			int mid = (low + high) / 2;
			int store = low;
			// The middle key is the pivot; parking it at high keeps it out of the partition loop
			// until it is placed at store.
			String pivot = keys[mid];
			keys[mid] = keys[high];
			keys[high] = pivot;
			short pivotValue = values[mid];
			values[mid] = values[high];
			values[high] = pivotValue;
			// A null pivot sends every key left, and a null key never goes left of a non-null
			// pivot, so nulls end up after all other keys.
			for (int i = low; i < high; ++i) {
				// As in sortByName, keys equal to the pivot go left on odd indices only.
				if (pivot == null || keys[i] != null && keys[i].compareTo(pivot) < (i & 1)) {
					String key = keys[i];
					keys[i] = keys[store];
					keys[store] = key;
					short value = values[i];
					values[i] = values[store];
					values[store++] = value;
				}
			}
			keys[high] = keys[store];
			keys[store] = pivot;
			values[high] = values[store];
			values[store] = pivotValue;
			sort(keys, values, low, store - 1, guard);
			sort(keys, values, store + 1, high, guard);
		}
	}
}
