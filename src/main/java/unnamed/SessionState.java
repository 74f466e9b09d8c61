/*
 * Keeps a single static tracker whose count getCount returns; clear drops the tracker.
 */
package unnamed;

/** The login session's step tracker (LoadTask.hasReachedMinimum); logging out drops it. */
final class SessionState {
	static SessionState tracker;

	int count;

	int getCount(int guard) {
		return this.count;
	}

	static void clear(int guard) {
		tracker = null;
	}
}
