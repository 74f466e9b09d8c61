/*
 * Walks every node of an IndexedHashTable bucket by bucket, keeping its own position apart from
 * the table's internal walk, and can unlink the last node it handed out. The rewind and reset
 * methods point next at the first node of bucket 0 with bucketIndex 1. The hasNext variants skip
 * empty buckets ahead of time, the next variants return a node and record it in lastReturned, and
 * the remove variants unlink that node. The constructor rewinds, so a new iterator is ready at
 * once.
 */
package unnamed;

import java.util.Iterator;

public class HashTableIterator implements Iterator
{
	IndexedHashTable table;
	/**
	 * Node to return next, or the sentinel of bucket bucketIndex-1 once that bucket is exhausted.
	 */
	LinkedNode next;
	int bucketIndex;
	/**
	 * Null whenever remove is not allowed: before the first next and after each remove.
	 */
	LinkedNode lastReturned = null;

	/**
	 * Pairing bucketIndex 1 with bucket 0 lets the test against buckets[bucketIndex-1] work at
	 * once; if bucket 0 is empty, next is its sentinel and the first call moves on.
	 */
	public static void rewind(HashTableIterator it)
	{
		if (it == null)
			it.resetToEnd();
		it.next = it.table.buckets[0].next;
		it.bucketIndex = 1;
		it.lastReturned = null;
	}

	/**
	 * Moving next past the returned node before returning lets the caller unlink that node through
	 * remove without losing the place. Past the end this returns null rather than throwing.
	 */
	@Override
	public Object next()
	{
		LinkedNode node;
		if (this.next != this.table.buckets[this.bucketIndex - 1])
		{
			node = this.next;
			this.next = this.next.next;
			this.lastReturned = node;
			return node;
		}
		else
		{
			while (this.bucketIndex < this.table.bucketCount)
			{
				node = this.table.buckets[this.bucketIndex++].next;
				if (node != this.table.buckets[this.bucketIndex - 1])
				{
					this.next = node.next;
					this.lastReturned = node;
					return node;
				}
			}

			return null;
		}
	}

	@Override
	public void remove()
	{
		// Clearing lastReturned makes a second remove without an intervening next throw.
		if (this.lastReturned == null)
		{
			throw new IllegalStateException();
		}
		else
		{
			LinkedNode.unlinkNode(this.lastReturned);
			this.lastReturned = null;
		}
	}

	public LinkedNode nextFirst()
	{
		rewind(this);
		return (LinkedNode) next();
	}

	/**
	 * Each skipped empty bucket sets next to that bucket's sentinel, so the invariant holds.
	 * Example: with 3 buckets, bucket 0 exhausted and only bucket 2 holding nodes, the loop passes
	 * bucket 1 with next set to its sentinel, then enters bucket 2 and returns true with next on
	 * its first node. After false, next() also returns null.
	 */
	@Override
	public boolean hasNext()
	{
		if (this.next != this.table.buckets[this.bucketIndex - 1])
		{
			return true;
		}
		else
		{
			while (this.bucketIndex < this.table.bucketCount)
			{
				if (this.table.buckets[this.bucketIndex++].next != this.table.buckets[this.bucketIndex - 1])
				{
					this.next = this.table.buckets[this.bucketIndex - 1].next;
					return true;
				}

				this.next = this.table.buckets[this.bucketIndex - 1];
			}

			return false;
		}
	}

	void reset()
	{
		this.next = this.table.buckets[0].next;
		this.bucketIndex = 1;
		this.lastReturned = null;
	}

	public static void removeStatic(HashTableIterator it)
	{
		if (it.lastReturned == null)
		{
			throw new IllegalStateException();
		}
		else
		{
			LinkedNode.unlinkNode(it.lastReturned);
			it.lastReturned = null;
		}
	}

	public LinkedNode firstElement()
	{
		rewind(this);
		return (LinkedNode) next();
	}

	public void removeCurrent()
	{
		if (lastReturned == null)
		{
			throw new IllegalStateException();
		}
		else
		{
			LinkedNode.unlinkNode(lastReturned);
			lastReturned = null;
		}
	}

	void resetToEnd()
	{
		this.lastReturned = this.table.buckets[0].previous;
		this.bucketIndex = 1;
		this.lastReturned = null;
	}

	public static Object nextStatic(HashTableIterator it)
	{
		LinkedNode next;
		if (it.next != it.table.buckets[it.bucketIndex - 1])
		{
			next = it.next;
			it.next = it.next.next;
			it.lastReturned = next;
			return next;
		}
		else
		{
			while (it.bucketIndex < it.table.bucketCount)
			{
				next = it.table.buckets[it.bucketIndex++].next;
				if (next != it.table.buckets[it.bucketIndex - 1])
				{
					it.next = next.next;
					it.lastReturned = next;
					return next;
				}
			}

			return null;
		}
	}

	public LinkedNode firstOfAll()
	{
		rewind(this);
		return (LinkedNode) next();
	}

	public LinkedNode firstAlt()
	{
		rewind(this);
		return (LinkedNode) next();
	}

	public LinkedNode firstItem()
	{
		rewind(this);
		return (LinkedNode) next();
	}

	public static boolean hasNextStatic(HashTableIterator it)
	{
		if (it.next != it.table.buckets[it.bucketIndex - 1])
		{
			return true;
		}
		else
		{
			while (it.bucketIndex < it.table.bucketCount)
			{
				if (it.table.buckets[it.bucketIndex++].next != it.table.buckets[it.bucketIndex - 1])
				{
					it.next = it.table.buckets[it.bucketIndex - 1].next;
					return true;
				}

				it.next = it.table.buckets[it.bucketIndex - 1];
			}

			return false;
		}
	}

	/**
	 * Reads buckets[0] at once, so the table needs at least one bucket.
	 */
	public HashTableIterator(IndexedHashTable table)
	{
		this.table = table;
		rewind(this);
	}

	public boolean hasMore()
	{
		if (this.next != this.table.buckets[this.bucketIndex - 1])
		{
			return true;
		}
		else
		{
			while (this.bucketIndex < this.table.bucketCount)
			{
				if (this.table.buckets[this.bucketIndex++].next != this.table.buckets[this.bucketIndex - 1])
				{
					this.next = this.table.buckets[this.bucketIndex - 1].next;
					return true;
				}

				this.next = this.table.buckets[this.bucketIndex - 1];
			}

			return false;
		}
	}

	public static void resetStatic(HashTableIterator it)
	{
		if (it == null)
			it.hasMore();
		it.next = it.table.buckets[0].next;
		it.bucketIndex = 1;
		it.lastReturned = null;
	}
}
