package unnamed;

public class CacheUtils {

    public static final long THREE_YEARS_SECONDS = 94608000L;
    static final int MAX_ENTRIES = 475000;
    static final int BLOCK_SIZE = 256;

    /**
     * Stores node under key and appends it to the order list. When no spare slot remains, the
     * entry at the head of the order list is removed first, so the entry count does not grow.
     */
    public static void insertEntry(Cache cache, LinkNode node, long key) {
        // With no spare slots left, evict the next entry from the order list,
        // and one more if the evicted entry was the cache's last entry.
        if (cache.spareCount == 0) {
            LinkNode entry = cache.order.peekFirst();
            LinkedNode.unlinkNode(entry);
            entry.unlinkFromList();
            if (entry == cache.last) {
                entry = cache.order.peekFirst();
                LinkedNode.unlinkNode(entry);
                entry.unlinkFromList();
            }
        } else {
            // A spare slot is used up, so nothing is evicted.
            cache.spareCount--;
        }
        cache.store.put(node, key);
        cache.order.addLast(node);
    }

    public static int getId(Rect rect) {
        return rect.top * -2120145705;
    }

    /**
     * Prevents instantiation of CacheUtils
     */
    CacheUtils() throws Throwable {
        throw new Error();
    }
}
