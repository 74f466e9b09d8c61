/*
 * Exercises the client's linked-node containers directly: NodeList and LinkedDeque ordering and
 * unlinking, lookups by key in IndexedHashTable and BucketHashTable, the count-bound Cache and the
 * weight-bound ObjectCache. It also checks how the exception wrappers chain their labels. node()
 * builds nodes with only the hash set, and walk() reads a list back through the list's own cursor.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The node lists, hash tables and LRU cache the client's state is kept in. */
class NodeStructuresTest {

	private static long[] walk(NodeList list) {
		// The array is sized by size(), so every node the cursor reaches must be counted there.
		long[] keys = new long[list.size()];
		int i = 0;
		// takeHead moves the cursor to the head without removing it, as walking twice shows, and
		// nextNode returns null after the tail.
		for (LinkedNode node = list.takeHead(); node != null; node = list.nextNode()) {
			keys[i++] = node.hash;
		}
		return keys;
	}

	private static LinkedNode node(long hash) {
		LinkedNode node = new LinkedNode();
		node.hash = hash;
		return node;
	}

	@Test
	void nodeListKeepsOrderMovesRelinkedNodesAndUnlinks() {
		NodeList list = new NodeList();
		LinkedNode a = node(1), b = node(2), c = node(3);
		list.appendNode(a);
		list.appendNode(b);
		list.appendNode(c);
		// Appending a linked node moves it to the tail instead of linking it twice.
		list.appendNode(a);
		assertEquals(3, list.size());
		// a, b, c were appended and a appended again moved to the tail, giving b, c, a, which is
		// 2, 3, 1.
		assertEquals(java.util.Arrays.toString(new long[] {2, 3, 1}), java.util.Arrays.toString(walk(list)));
		// unlinkNode needs only the node. The list it belongs to is updated through the node's own
		// links.
		LinkedNode.unlinkNode(c);
		assertFalse(c.isLinked());
		assertEquals(java.util.Arrays.toString(new long[] {2, 1}), java.util.Arrays.toString(walk(list)));
	}

	@Test
	void linkedDequeWalksFromTheHeadAndRemovesWhileWalking() {
		LinkedDeque deque = new LinkedDeque();
		LinkedNode a = node(1), b = node(2), c = node(3);
		LinkedDeque.appendTo(deque, a);
		LinkedDeque.appendTo(deque, b);
		LinkedDeque.appendTo(deque, c);
		StringBuilder seen = new StringBuilder();
		// b is unlinked while the cursor is on it, yet the walk still reaches c, so the cursor has
		// already stepped past a removed node.
		for (LinkedNode n = LinkedDeque.pollHead(deque); n != null; n = LinkedDeque.pollNextCursor(deque)) {
			seen.append(n.hash);
			if (n == b) {
				LinkedNode.unlinkNode(n);
			}
		}
		assertEquals("123", seen.toString());
		// With b gone, a stays the head and c the tail.
		assertSame(a, deque.peekHead());
		assertSame(c, deque.peekTail());
	}

	@Test
	void hashTablesFindKeysSharingABucketAndReplace() {
		IndexedHashTable table = new IndexedHashTable(4);
		LinkedNode one = node(0), five = node(0);
		// Keys 1 and 5 differ by 4, the table size, and this test relies on them sharing a bucket.
		// Key 9, which is never linked, must still miss.
		table.linkNode(one, 1);
		table.linkNode(five, 5);
		assertSame(one, table.get(1));
		assertSame(five, table.get(5));
		assertNull(table.get(9));
		LinkedNode other = node(0);
		table.replaceNode(other, 1);
		assertSame(other, table.get(1));
		// Replacing under key 1 unlinks the node previously stored there.
		assertFalse(one.isLinked());

		BucketHashTable buckets = new BucketHashTable(8);
		buckets.linkNode(one, -3);
		buckets.linkNode(five, 13);
		assertSame(one, BucketHashTable.lookupStatic(buckets, -3));
		assertSame(five, BucketHashTable.lookupStatic(buckets, 13));
		assertNull(BucketHashTable.lookupStatic(buckets, 5));
		// Two entries remain: key 5 finds nothing even though the table was given five under 13.
		assertEquals(2, BucketHashTable.countEntries(buckets));
	}

	@Test
	void cacheEvictsTheLeastRecentlyUsedNode() {
		// Holds at most two nodes.
		Cache cache = new Cache(2);
		LinkNode a = new LinkNode(), b = new LinkNode(), c = new LinkNode();
		cache.put(a, 1);
		cache.put(b, 2);
		// A lookup makes a the most recently used, so the next put evicts b.
		assertSame(a, Cache.lookup(cache, 1));
		cache.put(c, 3);
		// Putting c evicted b, the least recently used, and unlinked it.
		assertNull(Cache.lookup(cache, 2));
		assertFalse(b.isLinked());
		assertSame(a, Cache.lookup(cache, 1));
		assertSame(c, Cache.lookup(cache, 3));
		cache.clear();
		assertNull(Cache.lookup(cache, 1));
	}

	@Test
	void objectCacheEvictsByWeightAndKeepsDemotedEntries() {
		// The capacity is a total weight of 3.
		ObjectCache cache = new ObjectCache(3);
		List<Object> evicted = new ArrayList<>();
		cache.loader = new Sink() {
			public void accept(Object value) {
			}

			// The cache hands each evicted value to push, which is how the test records the
			// eviction order.
			public void push(Object value) {
				evicted.add(value);
			}
		};
		cache.putSized("a", 1, 1);
		cache.putSized("b", 2, 1);
		cache.putSized("c", 3, 1);
		assertEquals("a", cache.getValue(1));
		// Weight 2 needs two free units: the two least recently used go, in that order.
		cache.putSized("d", 4, 2);
		assertEquals(List.of("b", "c"), evicted);
		// b, under key 2, was evicted. a survived because the lookup above made it recent.
		assertNull(cache.getValue(2));
		assertEquals("d", cache.getValue(4));
		// An entry left alone for more aging passes than allowed is held softly but still found.
		cache.trimExpired(0);
		assertEquals("a", cache.getValue(1));
		assertEquals("d", cache.getValue(4));
		assertEquals(List.of("b", "c"), evicted);
		// A weight of 4 cannot fit in a capacity of 3 even with every entry evicted, so the put
		// throws.
		assertThrows(IllegalStateException.class, () -> cache.putSized("e", 5, 4));
	}

	@Test
	void wrapKeepsTheCauseAndChainsTheLabels() {
		IllegalStateException cause = new IllegalStateException();
		RuntimeException first = ExceptionWrapper.wrap(cause, "ab.cd(" + ')');
		RuntimeException second = ErrorWrapper.wrap(first, "ef.gh(" + ')');
		// Wrapping an already wrapped exception returns the same object instead of nesting it.
		assertSame(first, second);
		assertSame(cause, second.getCause());
		// Each wrap appends its label to the message after a space, and the original cause is
		// kept.
		assertEquals("ab.cd() ef.gh()", second.getMessage());
	}
}
