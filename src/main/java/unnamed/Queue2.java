/*
 * Two parallel lists kept in step, so that entries[i] is the counter stored under keys[i].
 */
package unnamed;

import java.util.ArrayList;

/** Named counters in list order (WorldMapArea.appendEntry). */
class Queue2 {
	final ArrayList entries = new ArrayList();
	final ArrayList keys = new ArrayList();

	/** Inserts a counter holding value under key at index and returns it. */
	Counter insertEntry(String key, int index, int value, int guard) {
		Counter counter = new Counter(value, false);
		// Both lists insert at the same index, so they stay aligned. Later entries shift up by
		// one, and an index past the current size throws IndexOutOfBoundsException.
		this.entries.add(index, counter);
		this.keys.add(index, key);
		return counter;
	}
}
