/*
 * Compares two PriorityItems by their tag fields, each multiplied by the same constant, with
 * Long.compare; the smaller product sorts first.
 */
package unnamed;

import java.util.Comparator;

/**
 * Expiry order of a TimedLruCache: PriorityItems by their last-touch time (tag), oldest first, so
 * the queue head is the first to expire.
 */
final class CacheComparator implements Comparator {
	final TimedLruCache cache;

	CacheComparator(TimedLruCache cache) {
		this.cache = cache;
	}

	@Override
	public int compare(Object a, Object b) {
		return Long.compare(((PriorityItem) a).tag * -6635221834971663709L, ((PriorityItem) b).tag * -6635221834971663709L);
	}
}
