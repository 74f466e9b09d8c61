/*
 * Keys LinkedNodes by a 64-bit value in sentinel-headed circular bucket lists and serves them
 * through the IterableHashTable and IndexedObjectSet interfaces. put goes through replaceNode,
 * which calls enqueue on a node already stored under the key and then appends the new node at the
 * bucket's tail. The find methods scan one bucket and leave cursor after the match. first,
 * firstNode and firstOf reset bucketPos for the shared advance and nextEntry walk, while iterator,
 * newIterator and createIterator return HashTableIterators that each keep separate state.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;
import net.runelite.api.IterableHashTable;
import net.runelite.api.Node;

public final class IndexedHashTable implements Iterable, IterableHashTable, IndexedObjectSet
{

	/**
	 * Node the internal walk returns next; equal to the sentinel of bucket bucketPos-1 once that
	 * bucket is used up.
	 */
	LinkedNode nextNode;
	LinkedNode[] buckets;
	LinkedNode cursor;
	int bucketCount;
	int bucketPos = 0;

	/**
	 * A node that is already linked is unlinked first, then appended before the sentinel. Example:
	 * bucketCount 16 and key 35 give 35 & 15 = 3.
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

	/**
	 * Passes the coordinates to point.offset unchanged, together with a fixed integer argument.
	 */
	public static void applyOffset(Point2 point, float x, float y, float z)
	{
		if (point == null)
			point.update();
		point.offset(x, y, z, 252102386);
	}

	/**
	 * The inner loop re-reads b.next each pass, so it ends only once unlinkNode has detached every
	 * node. Nulling cursor and nextNode keeps later calls from following detached nodes; bucketPos
	 * is left unchanged.
	 */
	public static void clearBucketsOf(IndexedHashTable table)
	{
		if (table == null)
			table.clearTable();
		int i = 0;
		while (i < table.bucketCount)
		{
			LinkedNode b = table.buckets[i];

			for (LinkedNode node = b.next; node != b; node = b.next)
			{
				LinkedNode.unlinkNode(node);
			}

			i++;
		}

		table.cursor = null;
		table.nextNode = null;
	}

	@Override
	public LinkedNode get(long hash)
	{
		return find(hash);
	}

	/**
	 * Compares the full key and returns the earliest inserted match, leaving cursor on the
	 * following node, or null on a miss.
	 */
	public LinkedNode find(long hash)
	{
		LinkedNode sentinel = buckets[(int) (hash & (bucketCount - 1))];
		cursor = sentinel.next;

		while (cursor != sentinel)
		{
			if (cursor.hash == hash)
			{
				LinkedNode cur = cursor;
				cursor = cursor.next;
				return cur;
			}

			cursor = cursor.next;
		}

		cursor = null;
		return null;
	}

	@Override
	public Iterator iterator()
	{
		return new HashTableIterator(this);
	}

	public LinkedNode lookupNode(long key)
	{
		LinkedNode sentinel = this.buckets[(int) (key & (this.bucketCount - 1))];

		for (this.cursor = sentinel.next; this.cursor != sentinel; this.cursor = this.cursor.next)
		{
			if (this.cursor.hash == key)
			{
				LinkedNode found = this.cursor;
				this.cursor = this.cursor.next;
				return found;
			}
		}

		this.cursor = null;
		return null;
	}

	public LinkedNode first()
	{
		this.bucketPos = 0;
		return advance();
	}

	public LinkedNode firstNode()
	{
		bucketPos = 0;
		return advance();
	}

	public void clearAll()
	{
		clear();
	}

	public Iterator newIterator()
	{
		return new HashTableIterator(this);
	}

	public Iterator createIterator()
	{
		return new HashTableIterator(this);
	}

	public LinkedNode findNode(long hash)
	{
		LinkedNode sentinel = this.buckets[(int) (hash & (this.bucketCount - 1))];

		for (this.cursor = sentinel.next; this.cursor != sentinel; this.cursor = this.cursor.next)
		{
			if (this.cursor.hash == hash)
			{
				LinkedNode found = this.cursor;
				this.cursor = this.cursor.next;
				return found;
			}
		}

		this.cursor = null;
		return null;
	}

	public void clear()
	{
		for (int i = 0; i < this.bucketCount; ++i)
		{
			LinkedNode b = this.buckets[i];

			for (LinkedNode node = b.next; node != b; node = b.next)
			{
				LinkedNode.unlinkNode(node);
			}
		}

		this.cursor = null;
		this.nextNode = null;
	}

	public static LinkedNode firstOf(IndexedHashTable table)
	{
		if (table == null)
			table.firstNode();
		table.bucketPos = 0;
		return table.advance();
	}

	public void addNode(LinkedNode node, long key)
	{
		this.linkNode(node, key);
	}

	public void clearEntries()
	{
		for (int i = 0; i < this.bucketCount; ++i)
		{
			LinkedNode b = this.buckets[i];

			for (LinkedNode node = b.next; node != b; node = b.next)
			{
				LinkedNode.unlinkNode(node);
			}
		}

		this.cursor = null;
		this.nextNode = null;
	}

	/**
	 * The int widens to long with sign extension: idx -1 becomes key -1L, lands in bucket
	 * bucketCount-1 and matches only a node stored under -1L.
	 */
	@Override
	public LinkedNode byIndex(int idx)
	{
		return get(idx);
	}

	/**
	 * The cast accepts only LinkedNode elements; any other Node throws ClassCastException.
	 */
	@Override
	public void put(Node element, long index)
	{
		this.replaceNode((LinkedNode) element, index);
	}

	/**
	 * Example: with 2 buckets and only bucket 1 holding X, the first call after first() enters
	 * buckets 0 and 1 and returns X; the next call finds bucket 1's sentinel, has no buckets left
	 * and returns null.
	 */
	public LinkedNode advance()
	{
		if (this.bucketPos > 0 && this.nextNode != this.buckets[this.bucketPos - 1])
		{
			LinkedNode node = this.nextNode;
			this.nextNode = node.next;
			return node;
		}
		else
		{
			while (this.bucketPos < this.bucketCount)
			{
				LinkedNode node = this.buckets[this.bucketPos++].next;
				if (node != this.buckets[this.bucketPos - 1])
				{
					this.nextNode = node.next;
					return node;
				}
			}

			return null;
		}
	}

	/**
	 * Sentinels start self-linked; masking reaches every bucket only when bucketCount is a power
	 * of two.
	 */
	public IndexedHashTable(int bucketCount)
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

	/**
	 * get finds only the earliest inserted node under the key, so only that one gets enqueue; the
	 * new node is appended whether or not a match was found.
	 */
	public void replaceNode(LinkedNode node, long key)
	{
		LinkedNode right = this.get(key);
		if (right != null)
		{
			right.enqueue();
		}

		this.addNode(node, key);
	}

	public LinkedNode nextEntry()
	{
		if (this.bucketPos > 0 && this.nextNode != this.buckets[this.bucketPos - 1])
		{
			LinkedNode node = this.nextNode;
			this.nextNode = node.next;
			return node;
		}
		else
		{
			while (this.bucketPos < this.bucketCount)
			{
				LinkedNode node = this.buckets[this.bucketPos++].next;
				if (node != this.buckets[this.bucketPos - 1])
				{
					this.nextNode = node.next;
					return node;
				}
			}

			return null;
		}
	}

	public void clearTable()
	{
		int i = 0;
		while (i < this.bucketCount)
		{
			LinkedNode b = this.buckets[i];

			for (LinkedNode node = b.next; node != b; node = b.next)
			{
				LinkedNode.unlinkNode(node);
			}

			i++;
		}

		this.cursor = null;
		this.cursor = null;
	}
}
