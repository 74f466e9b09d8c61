/*
 * Keeps nodes in an array of buckets, each a circular doubly linked list headed by a sentinel
 * node, and finds them by a 64-bit key. The insert methods mask the key into a bucket index and
 * append the node at that bucket's tail. The lookup methods scan one bucket, compare the full key
 * and record their stopping place in cursor. first and firstEntry start a walk over all nodes that
 * advance, nextEntry and advanceAgain continue, sharing iterBucket and nextNode, so each table
 * holds one such walk at a time.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.HashTable;
import net.runelite.api.Node;

public final class BucketHashTable implements HashTable
{
	/**
	 * Node the walk hands out next; once the current bucket is used up, it equals that bucket's
	 * sentinel.
	 */
	LinkedNode nextNode;
	/**
	 * Number of buckets the walk has entered, so iterBucket-1 is the current bucket; 0 means no
	 * bucket has been entered yet, which forces a scan.
	 */
	int iterBucket = 0;
	LinkedNode[] buckets;
	/**
	 * Set by lookups to the node next to the match, or to null when no node matched.
	 */
	LinkedNode cursor;
	int bucketCount;

	/**
	 * Hands out nextNode while the current bucket has nodes left, otherwise moves iterBucket on to
	 * the next non-empty bucket. Example: with 4 buckets and only bucket 2 holding A then B, the
	 * first call enters buckets 0, 1 and 2 and returns A; the second returns B; the third finds
	 * the sentinel of bucket 2, scans bucket 3 and returns null.
	 */
	public LinkedNode advance()
	{
		if (iterBucket > 0 && nextNode != buckets[iterBucket - 1])
		{
			LinkedNode node = nextNode;
			nextNode = node.next;
			return node;
		}
		else
		{
			while (iterBucket < bucketCount)
			{
				LinkedNode node = buckets[iterBucket++].next;
				if (node != buckets[iterBucket - 1])
				{
					nextNode = node.next;
					return node;
				}
			}

			return null;
		}
	}

	public static int countEntries(BucketHashTable table)
	{
		if (table == null)
			table.nextEntry();
		int sum = 0;

		for (int i = 0; i < table.bucketCount; ++i)
		{
			LinkedNode sentinel = table.buckets[i];

			for (LinkedNode node = sentinel.next; node != sentinel; node = node.next)
			{
				++sum;
			}
		}

		return sum;
	}

	/**
	 * Each sentinel points to itself both ways, which is the empty-bucket state every loop tests
	 * against; masking reaches all buckets only when bucketCount is a power of two.
	 */
	public BucketHashTable(int bucketCount)
	{
		this.bucketCount = bucketCount;

		this.buckets = new LinkedNode[bucketCount];

		for (int i = 0; i < bucketCount; ++i)
		{
			LinkedNode b = this.buckets[i] = new LinkedNode();
			b.next = b;
			b.previous = b;
		}
	}

	public void putNode(LinkedNode node, long key)
	{
		this.linkNode(node, key);
	}

	/**
	 * A node whose previous is non-null counts as already linked and is unlinked first, so its old
	 * list stays intact. Linking just before the sentinel appends at the tail, keeping insertion
	 * order within a bucket. Example: bucketCount 8 and key 13 give 13 & 7 = 5; key -1 gives 7.
	 */
	public void linkNode(LinkedNode node, long key)
	{

		if (node.previous != null)
		{
			LinkedNode.unlinkNode(node);
		}

		LinkedNode sentinel = buckets[(int) (key & (bucketCount - 1))];
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = key;
	}

	public LinkedNode nextEntry()
	{
		if (iterBucket > 0 && nextNode != buckets[iterBucket - 1])
		{
			LinkedNode node = nextNode;
			nextNode = node.next;
			return node;
		}
		else
		{
			while (iterBucket < bucketCount)
			{
				LinkedNode node = buckets[iterBucket++].next;
				if (node != buckets[iterBucket - 1])
				{
					nextNode = node.next;
					return node;
				}
			}

			return null;
		}
	}

	/**
	 * Compares the whole key because many keys share a bucket; with duplicate keys it returns the
	 * earliest inserted one.
	 */
	public LinkedNode lookupNode(long key)
	{
		LinkedNode sentinel = buckets[(int) (key & (bucketCount - 1))];

		for (cursor = sentinel.next; cursor != sentinel; cursor = cursor.next)
		{
			if (cursor.hash == key)
			{
				LinkedNode found = cursor;
				cursor = cursor.next;
				return found;
			}
		}

		cursor = null;
		return null;
	}

	public LinkedNode findNode(long hash)
	{
		LinkedNode sentinel = buckets[(int) (hash & (bucketCount - 1))];

		for (cursor = sentinel.next; cursor != sentinel; cursor = cursor.next)
		{
			if (cursor.hash == hash)
			{
				LinkedNode found = cursor;
				cursor = cursor.next;
				return found;
			}
		}

		cursor = null;
		return null;
	}

	/**
	 * Setting iterBucket to 0 makes nextEntry ignore any stale nextNode and rescan from bucket 0.
	 */
	public LinkedNode first()
	{
		iterBucket = 0;
		return nextEntry();
	}

	@Override
	public Node get(long hash)
	{
		// Delegates to CharKind.wrapSource with this table and the key.
		return CharKind.wrapSource(this, hash);
	}

	public void insertNode(LinkedNode node, long key)
	{
		if (node.previous != null)
		{
			LinkedNode.unlinkNode(node);
		}

		LinkedNode sentinel = buckets[(int) (key & (bucketCount - 1))];
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = key;
	}

	public void addNode(LinkedNode node, long key)
	{
		if (node.previous != null)
		{
			LinkedNode.unlinkNode(node);
		}

		LinkedNode sentinel = buckets[(int) (key & (bucketCount - 1))];
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = key;
	}

	@Override
	public Iterator iterator()
	{
		return new NodeIterator(this);
	}

	public LinkedNode firstEntry()
	{
		iterBucket = 0;
		return nextEntry();
	}

	public static LinkedNode lookupStatic(BucketHashTable table, long key)
	{
		if (table == null)
			return table.findBucketNode(key);
		LinkedNode sentinel = table.buckets[(int) (key & (table.bucketCount - 1))];

		for (table.cursor = sentinel.next; table.cursor != sentinel; table.cursor = table.cursor.next)
		{
			if (table.cursor.hash == key)
			{
				LinkedNode node = table.cursor;
				table.cursor = table.cursor.next;
				return node;
			}
		}

		table.cursor = null;
		return null;
	}

	/**
	 * Walks every chain, so the cost grows with bucketCount even when the table is empty.
	 */
	public int size()
	{
		int count = 0;

		for (int i = 0; i < this.bucketCount; ++i)
		{
			LinkedNode sentinel = this.buckets[i];

			for (LinkedNode node = sentinel.next; node != sentinel; node = node.next)
			{
				++count;
			}
		}

		return count;
	}

	public static void putNodeStatic(BucketHashTable table, LinkedNode node, long key)
	{
		if (table == null)
			table.first();
		if (node.previous != null)
		{
			LinkedNode.unlinkNode(node);
		}

		LinkedNode sentinel = table.buckets[(int) (key & (table.bucketCount - 1))];
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = key;
	}

	public LinkedNode advanceAgain()
	{
		if (iterBucket > 0 && nextNode != buckets[iterBucket - 1])
		{
			LinkedNode v = nextNode;
			nextNode = v.next;
			return v;
		}
		else
		{
			while (iterBucket < bucketCount)
			{
				LinkedNode v = buckets[iterBucket++].next;
				if (v != buckets[iterBucket - 1])
				{
					nextNode = v.next;
					return v;
				}
			}

			return null;
		}
	}

	/**
	 * Scans from the tail backwards, so with duplicate keys it returns the most recently inserted
	 * one and leaves cursor on the node before it.
	 */
	public LinkedNode findBucketNode(long key)
	{
		LinkedNode sentinel = this.buckets[(int) (key & (this.bucketCount - 1))];

		for (this.cursor = sentinel.previous; this.cursor != sentinel; this.cursor = this.cursor.previous)
		{
			if (this.cursor.hash == key)
			{
				LinkedNode node = this.cursor;
				this.cursor = this.cursor.previous;
				return node;
			}
		}

		this.cursor = null;
		return null;
	}
}
