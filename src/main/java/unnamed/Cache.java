/*
 * Maps keys to nodes through IndexedHashTable while NodeDeque2 keeps the use order; lookup puts a
 * hit back at the tail, and clear empties both and restores spareCount.
 */
package unnamed;

/**
 * Least-recently-used cache of LinkNodes keyed by long. The key table links a node by its first
 * link pair and the recency order by its second, least recently used first. Once capacity nodes
 * are held, each put evicts the least recently used one (CacheUtils.insertEntry).
 */
public class Cache {
	IndexedHashTable store;
	NodeDeque2 order = new NodeDeque2();
	/** Marker node: an eviction that takes it out takes one more. */
	LinkNode last = new LinkNode();
	/** Puts left before evictions start. */
	int spareCount;
	int capacity;

	public Cache(int capacity) {
		this.capacity = capacity;
		this.spareCount = capacity;
		int buckets = 1;
		// Picks the smallest power of two that is at least half the capacity: 64 gives 32 buckets,
		// 100 gives 64.
		while (buckets + buckets < capacity) {
			buckets += buckets;
		}
		this.store = new IndexedHashTable(buckets);
	}

	/** Returns the node under key, now the most recently used, or null. */
	public static LinkNode lookup(Cache cache, long key) {
		LinkNode node = (LinkNode) cache.store.get(key);
		if (node != null) {
			cache.order.addLast(node);
		}
		return node;
	}

	public void put(LinkNode node, long key) {
		CacheUtils.insertEntry(this, node, key);
	}

	public void clear() {
		// Unlinks whichever node is now first until the order is empty.
		for (LinkNode node = order.peekFirst(); node != null; node = order.peekFirst()) {
			node.unlinkFromList();
		}
		store.clear();
		spareCount = capacity;
	}
}
