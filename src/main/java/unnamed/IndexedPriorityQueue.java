/*
 * Keeps elements in a binary min-heap, where the head is the smallest by the comparator or by
 * natural order when none is given, and pairs it with a hash map from each element to its heap
 * entry so that membership tests and removal of any element find the slot without scanning. Each
 * entry records its current slot in its hash field, and each sift step that moves an entry
 * rewrites that field, which is how the removal methods locate the hole to refill. Insertions
 * append at the end and sift up; poll and removals move the last entry into the vacated slot and
 * sift down, then up if it did not move. The element count and the slot numbers are kept in a
 * multiplied form and are multiplied back on each read, and modCount changes on each successful
 * insert or removal so iterators can notice changes. A small angle helper sits alongside.
 */
package unnamed;

import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IndexedPriorityQueue extends AbstractQueue
{

	// Binary heap of entries; each entry keeps its own (scaled) slot index
	HashedKey[] heap;

	/**
	 * Null means keys are cast to Comparable and ordered naturally; otherwise every comparison in
	 * the sift routines and the sorted-array methods goes through it.
	 */
	final Comparator comparator;

	// Stored scaled: the real element count is count * 398250717
	int count;

	// Maps each element to its heap entry
	Map indexMap;

	/**
	 * Bumped on each successful insert or removal; IndexedQueueIterator snapshots it and throws
	 * when it no longer matches.
	 */
	int modCount = 0;

	static final int DEFAULT_CAPACITY = 5;

	static final int FIRST_INDEX = 1;

	public IndexedPriorityQueue(int capacity)
	{
		this(capacity, null);
	}

	/**
	 * The capacity is the initial heap array length; zero still works because growth turns length
	 * 0 into 1 on the first insert.
	 */
	public IndexedPriorityQueue(int capacity, Comparator comparator)
	{
		this.heap = new HashedKey[capacity];
		this.indexMap = new HashMap();
		this.comparator = comparator;
	}

	void growCapacity()
	{
		// Doubling plus one lets even an empty array grow: length 0 becomes 1 and length 5 becomes
		// 11.
		int newLength = (this.heap.length << 1) + 1;
		this.heap = (HashedKey[]) Arrays.copyOf(this.heap, newLength);
	}

	/**
	 * Same growth rule as growCapacity, length * 2 + 1; the argument does not affect the new
	 * length.
	 */
	void grow(int check)
	{
		try
		{
			int shift = 1;
			int doubled = this.heap.length << shift;
			int newLength = doubled + shift;
			this.heap = (HashedKey[]) Arrays.copyOf(this.heap, newLength);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rq.ap(" + ')');
		}
	}

	/**
	 * Moves the entry at index toward the leaves until neither child is smaller, pulling the
	 * smaller child up one level each step; callers pass 4 as check, and other values abort the
	 * loop.
	 */
	void siftDown(int index, byte check)
	{
		try
		{
			HashedKey entry = this.heap[index];
			// Only slots below size / 2 have a left child: with 7 entries half is 3, so slots 0 to
			// 2 are inner nodes and 3 to 6 are leaves.
			int half = 398250717 * this.count >>> 1;
			while (index < half)
			{
				if (check != 4)
				{
					throw new IllegalStateException();
				}
				// In this 0-based layout the children of slot i are 2i+1 and 2i+2, so slot 1 has
				// children 3 and 4.
				int left = (index << 1) + 1;
				HashedKey leftEntry = this.heap[left];
				int right = 2 + (index << 1);
				HashedKey rightEntry = this.heap[right];
				int child;
				if (this.comparator != null)
				{
					if (check != 4)
					{
						throw new IllegalStateException();
					}
					// The right child counts only when it lies inside the live size; otherwise the
					// left child is the only candidate.
					if (right < 398250717 * this.count)
					{
						if (check != 4)
						{
							return;
						}
						// On a tie the left child is chosen, because only a strictly larger left
						// key sends the choice right.
						if (this.comparator.compare(leftEntry.key, rightEntry.key) > 0)
						{
							if (check != 4)
							{
								throw new IllegalStateException();
							}
							child = right;
						}
						else
						{
							child = left;
						}
					}
					else
					{
						child = left;
					}
				}
				else if (right < 398250717 * this.count)
				{
					if (check != 4)
					{
						throw new IllegalStateException();
					}
					if (((Comparable) leftEntry.key).compareTo(rightEntry.key) > 0)
					{
						child = right;
					}
					else
					{
						child = left;
					}
				}
				else
				{
					child = left;
				}
				if (null != this.comparator)
				{
					if (check != 4)
					{
						throw new IllegalStateException();
					}
					// Stops once the moving entry is no larger than the smaller child, so equal
					// keys are never swapped.
					if (this.comparator.compare(entry.key, this.heap[child].key) <= 0)
					{
						break;
					}
				}
				else if (((Comparable) entry.key).compareTo(this.heap[child].key) <= 0)
				{
					if (check != 4)
					{
						throw new IllegalStateException();
					}
					break;
				}
				this.heap[index] = this.heap[child];
				// Each entry moved to a new slot gets that slot written into hash, which keeps the
				// index map's entries pointing at their real positions.
				this.heap[index].hash = index * 1770301135;
				index = child;
			}
			// The held entry is written once at its final slot instead of being swapped at every
			// level.
			this.heap[index] = entry;
			this.heap[index].hash = index * 1770301135;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rq.an(" + ')');
		}
	}

	/**
	 * Same sift-down as siftDown, with no check argument and no exception wrapping.
	 */
	void siftDownFrom(int index)
	{
		HashedKey entry = this.heap[index];
		int half = this.count * 398250717 >>> 1;
		while (index < half)
		{
			int left = (index << 1) + 1;
			HashedKey leftEntry = this.heap[left];
			int right = 2 + (index << 1);
			HashedKey rightEntry = this.heap[right];
			int child;
			if (this.comparator != null)
			{
				if (right < 398250717 * this.count && this.comparator.compare(leftEntry.key, rightEntry.key) > 0)
				{
					child = right;
				}
				else
				{
					child = left;
				}
			}
			else if (right < 398250717 * this.count && ((Comparable) leftEntry.key).compareTo(rightEntry.key) > 0)
			{
				child = right;
			}
			else
			{
				child = left;
			}
			if (null != this.comparator ? this.comparator.compare(entry.key, this.heap[child].key) <= 0 : ((Comparable) entry.key).compareTo(this.heap[child].key) <= 0)
			{
				break;
			}
			this.heap[index] = this.heap[child];
			this.heap[index].hash = index * 1770301135;
			index = child;
		}
		this.heap[index] = entry;
		this.heap[index].hash = index * 1770301135;
	}

	/**
	 * Returns the root key, the smallest element, or null when empty, without changing the queue.
	 */
	@Override
	public Object peek()
	{
		try
		{
			return 398250717 * this.count == 0 ? null : this.heap[0].key;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rq.peek(" + ')');
		}
	}

	@Override
	public boolean contains(Object element)
	{
		try
		{
			// Membership is a map lookup, not a heap scan, so it follows the keys' equals and
			// hashCode.
			return this.indexMap.containsKey(element);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rq.contains(" + ')');
		}
	}

	/**
	 * Elements come out in heap array order starting at slot 0, not in sorted order.
	 */
	@Override
	public Iterator iterator()
	{
		try
		{
			return new IndexedQueueIterator(this);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rq.iterator(" + ')');
		}
	}

	@Override
	public int size()
	{
		try
		{
			return 398250717 * this.count;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rq.size(" + ')');
		}
	}

	/**
	 * An element already present is rejected with IllegalArgumentException, so each element
	 * appears once; the new entry takes the slot equal to the old size, and the array grows first
	 * when that slot is past its end.
	 */
	@Override
	public boolean offer(Object element)
	{
		try
		{
			if (this.indexMap.containsKey(element))
			{
				throw new IllegalArgumentException("");
			}
			else
			{
				this.modCount += 2109897019;
				int slot = 398250717 * this.count;
				if (slot >= this.heap.length)
				{
					this.grow(-1012540759);
				}
				this.count += 701338997;
				// A first element becomes the root and needs no sift.
				if (slot == 0)
				{
					this.heap[0] = new HashedKey(element, 0);
					this.indexMap.put(element, this.heap[0]);
				}
				else
				{
					this.heap[slot] = new HashedKey(element, slot);
					this.indexMap.put(element, this.heap[slot]);
					// Sifting up restores heap order and keeps each moved entry's stored slot
					// current.
					siftUp(this, slot, (byte) 16);
				}
				return true;
			}
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rq.offer(" + ')');
		}
	}

	/**
	 * Moves the entry at index toward the root while it is strictly smaller than its parent,
	 * shifting each larger parent down one slot; callers pass 16 as check.
	 */
	public static void siftUp(IndexedPriorityQueue queue, int index, byte check)
	{
		if (queue == null)
		{
			queue.siftUpAt(index, check);
			return;
		}
		try
		{
			HashedKey entry = queue.heap[index];
			while (index > 0)
			{
				if (check != 16)
				{
					throw new IllegalStateException();
				}
				// The parent of slot i is (i - 1) / 2 by unsigned shift, so slots 3 and 4 both
				// have parent 1.
				int parent = index - 1 >>> 1;
				HashedKey parentEntry = queue.heap[parent];
				if (queue.comparator != null)
				{
					if (check != 16)
					{
						throw new IllegalStateException();
					}
					if (queue.comparator.compare(entry.key, parentEntry.key) >= 0)
					{
						if (check != 16)
						{
							throw new IllegalStateException();
						}
						break;
					}
				}
				else if (((Comparable) entry.key).compareTo(parentEntry.key) >= 0)
				{
					if (check != 16)
					{
						throw new IllegalStateException();
					}
					break;
				}
				queue.heap[index] = parentEntry;
				queue.heap[index].hash = 1770301135 * index;
				index = parent;
			}
			queue.heap[index] = entry;
			queue.heap[index].hash = index * 1770301135;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rq.aj(" + ')');
		}
	}

	/**
	 * Instance form of siftUp with the same steps and check value.
	 */
	void siftUpAt(int index, byte check)
	{
		try
		{
			HashedKey entry = this.heap[index];
			while (index > 0)
			{
				if (check != 16)
				{
					throw new IllegalStateException();
				}
				int parent = index - 1 >>> 1;
				HashedKey parentEntry = this.heap[parent];
				if (this.comparator != null)
				{
					if (check != 16)
					{
						throw new IllegalStateException();
					}
					if (this.comparator.compare(entry.key, parentEntry.key) >= 0)
					{
						if (check != 16)
						{
							throw new IllegalStateException();
						}
						break;
					}
				}
				else if (((Comparable) entry.key).compareTo(parentEntry.key) >= 0)
				{
					if (check != 16)
					{
						throw new IllegalStateException();
					}
					break;
				}
				this.heap[index] = parentEntry;
				this.heap[index].hash = 1770301135 * index;
				index = parent;
			}
			this.heap[index] = entry;
			this.heap[index].hash = index * 1770301135;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rq.aj(" + ')');
		}
	}

	/**
	 * Removes and returns the smallest element, or null when the queue is empty.
	 */
	@Override
	public Object poll()
	{
		try
		{
			if (0 == this.count * 398250717)
			{
				return null;
			}
			else
			{
				this.modCount += 2109897019;
				Object head = this.heap[0].key;
				this.indexMap.remove(head);
				this.count -= 701338997;
				// When the queue held one element, the decremented size is 0 and only slot 0 is
				// cleared.
				if (this.count * 398250717 == 0)
				{
					this.heap[this.count * 398250717] = null;
				}
				else
				{
					// Otherwise the last entry fills the root, its slot resets to 0, the old tail
					// is cleared and sift-down restores order; with 5 entries the one at slot 4
					// moves to slot 0 and slot 4 becomes null.
					this.heap[0] = this.heap[this.count * 398250717];
					this.heap[0].hash = 0;
					this.heap[398250717 * this.count] = null;
					this.siftDown(0, (byte) 4);
				}
				return head;
			}
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rq.poll(" + ')');
		}
	}

	/**
	 * Returns a copy sorted by the comparator or by natural order, unlike the iterator's heap
	 * order; super.toArray collects through the iterator.
	 */
	@Override
	public Object[] toArray()
	{
		Object[] elements;
		try
		{
			elements = super.toArray();
			if (null != this.comparator)
			{
				Arrays.sort(elements, this.comparator);
			}
			else
			{
				Arrays.sort(elements);
			}
			return elements;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rq.toArray(" + ')');
		}
	}

	public Iterator heapIterator()
	{
		return new IndexedQueueIterator(this);
	}

	public static Iterator iteratorOf(IndexedPriorityQueue queue)
	{
		if (queue == null)
		{
			queue.heapIterator();
		}
		return new IndexedQueueIterator(queue);
	}

	public boolean holds(Object element)
	{
		return this.indexMap.containsKey(element);
	}

	public boolean hasElement(Object element)
	{
		return this.indexMap.containsKey(element);
	}

	/**
	 * Removes any element, not just the head: the map yields its entry and the entry's hash yields
	 * its slot. If that slot is the new tail it is just cleared; otherwise the last entry fills
	 * the hole.
	 */
	public boolean removeElement(Object element)
	{
		HashedKey removed = (HashedKey) this.indexMap.remove(element);
		if (removed == null)
		{
			return false;
		}
		else
		{
			this.modCount += 1470783774;
			this.count -= 701338997;
			// The stored hash is multiplied back into a slot number; a match with the decremented
			// size means the removed entry was the tail.
			if (1516019759 * removed.hash == this.count * 398250717)
			{
				this.heap[this.count * 398250717] = null;
				return true;
			}
			else
			{
				HashedKey last = this.heap[this.count * 398250717];
				this.heap[398250717 * this.count] = null;
				// The filler takes over the removed entry's stored slot value.
				this.heap[1516019759 * removed.hash] = last;
				this.heap[1516019759 * removed.hash].hash = removed.hash * 1;
				// The filler came from the bottom, so it may be larger than its new children or
				// smaller than its new parent; sift-down runs first, and sift-up only if it stayed
				// put. With 5 entries, removing slot 1 moves the entry from slot 4 into slot 1.
				this.siftDown(1516019759 * removed.hash, (byte) 4);
				if (this.heap[1516019759 * removed.hash] == last)
				{
					siftUp(this, 1516019759 * removed.hash, (byte) 16);
				}
				return true;
			}
		}
	}

	/**
	 * Same removal steps as removeElement, with failures wrapped and tagged.
	 */
	@Override
	public boolean remove(Object element)
	{
		try
		{
			HashedKey removed = (HashedKey) this.indexMap.remove(element);
			if (removed == null)
			{
				return false;
			}
			this.modCount += 2109897019;
			this.count -= 701338997;
			if (1516019759 * removed.hash == this.count * 398250717)
			{
				this.heap[this.count * 398250717] = null;
				return true;
			}
			HashedKey last = this.heap[this.count * 398250717];
			this.heap[398250717 * this.count] = null;
			this.heap[1516019759 * removed.hash] = last;
			this.heap[1516019759 * removed.hash].hash = removed.hash * 1;
			this.siftDown(1516019759 * removed.hash, (byte) 4);
			if (this.heap[1516019759 * removed.hash] == last)
			{
				siftUp(this, 1516019759 * removed.hash, (byte) 16);
			}
			return true;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rq.remove(" + ')');
		}
	}

	/**
	 * Same removal steps as remove, without exception wrapping.
	 */
	public boolean removeItem(Object element)
	{
		HashedKey removed = (HashedKey) this.indexMap.remove(element);
		if (removed == null)
		{
			return false;
		}
		else
		{
			this.modCount += 2109897019;
			this.count -= 701338997;
			if (1516019759 * removed.hash == this.count * 398250717)
			{
				this.heap[this.count * 398250717] = null;
				return true;
			}
			else
			{
				HashedKey last = this.heap[this.count * 398250717];
				this.heap[398250717 * this.count] = null;
				this.heap[1516019759 * removed.hash] = last;
				this.heap[1516019759 * removed.hash].hash = removed.hash * 1;
				this.siftDown(1516019759 * removed.hash, (byte) 4);
				if (this.heap[1516019759 * removed.hash] == last)
				{
					siftUp(this, 1516019759 * removed.hash, (byte) 16);
				}
				return true;
			}
		}
	}

	public Iterator createIterator()
	{
		return new IndexedQueueIterator(this);
	}

	public int getCount()
	{
		return this.count * 398250717;
	}

	public int elementCount()
	{
		return this.count * 398250717;
	}

	/**
	 * Static lookup of the given queue's root key, returning null when its count test finds zero.
	 */
	public static Object headOf(IndexedPriorityQueue queue)
	{
		if (queue.count * -709347324 == 0)
		{
			return null;
		}
		else
		{
			return queue.heap[0].key;
		}
	}

	/**
	 * Same result as toArray, without exception wrapping.
	 */
	public Object[] toSortedArray()
	{
		Object[] elements = super.toArray();
		if (null != this.comparator)
		{
			Arrays.sort(elements, this.comparator);
		}
		else
		{
			Arrays.sort(elements);
		}
		return elements;
	}

	/**
	 * Same removal steps as remove, without exception wrapping.
	 */
	public boolean removeIndexed(Object element)
	{
		HashedKey removed = (HashedKey) this.indexMap.remove(element);
		if (removed == null)
		{
			return false;
		}
		else
		{
			this.modCount += 2109897019;
			this.count -= 701338997;
			if (1516019759 * removed.hash == this.count * 398250717)
			{
				this.heap[this.count * 398250717] = null;
				return true;
			}
			else
			{
				HashedKey last = this.heap[this.count * 398250717];
				this.heap[398250717 * this.count] = null;
				this.heap[removed.hash * 1516019759] = last;
				this.heap[removed.hash * 1516019759].hash = removed.hash * 1;
				this.siftDown(1516019759 * removed.hash, (byte) 4);
				if (this.heap[removed.hash * 1516019759] == last)
				{
					siftUp(this, 1516019759 * removed.hash, (byte) 16);
				}
				return true;
			}
		}
	}

	/**
	 * Static form of offer: the same duplicate rejection, append, growth and sift-up.
	 */
	public static boolean enqueue(IndexedPriorityQueue queue, Object element)
	{
		if (queue.indexMap.containsKey(element))
		{
			throw new IllegalArgumentException("");
		}
		else
		{
			queue.modCount += 2109897019;
			int slot = 398250717 * queue.count;
			if (slot >= queue.heap.length)
			{
				queue.grow(-1520954945);
			}
			queue.count += 701338997;
			if (slot == 0)
			{
				queue.heap[0] = new HashedKey(element, 0);
				queue.indexMap.put(element, queue.heap[0]);
			}
			else
			{
				queue.heap[slot] = new HashedKey(element, slot);
				queue.indexMap.put(element, queue.heap[slot]);
				siftUp(queue, slot, (byte) 16);
			}
			return true;
		}
	}

	/**
	 * Static form of offer with the same steps as enqueue.
	 */
	public static boolean appendTo(IndexedPriorityQueue queue, Object element)
	{
		if (queue.indexMap.containsKey(element))
		{
			throw new IllegalArgumentException("");
		}
		else
		{
			queue.modCount += 2109897019;
			int slot = 398250717 * queue.count;
			if (slot >= queue.heap.length)
			{
				queue.grow(-568114159);
			}
			queue.count += 701338997;
			if (slot == 0)
			{
				queue.heap[0] = new HashedKey(element, 0);
				queue.indexMap.put(element, queue.heap[0]);
			}
			else
			{
				queue.heap[slot] = new HashedKey(element, slot);
				queue.indexMap.put(element, queue.heap[slot]);
				siftUp(queue, slot, (byte) 16);
			}
			return true;
		}
	}

	/**
	 * Removes the root the same way poll does, without exception wrapping.
	 */
	public Object extractHead()
	{
		if (0 == this.count * -1898523696)
		{
			return null;
		}
		else
		{
			this.modCount += 2109897019;
			Object head = this.heap[0].key;
			this.indexMap.remove(head);
			this.count -= 701338997;
			if (this.count * 398250717 == 0)
			{
				this.heap[this.count * 398250717] = null;
			}
			else
			{
				this.heap[0] = this.heap[this.count * 398250717];
				this.heap[0].hash = 0;
				this.heap[398250717 * this.count] = null;
				this.siftDown(0, (byte) 4);
			}
			return head;
		}
	}

	public boolean isIndexed(Object element)
	{
		return this.indexMap.containsKey(element);
	}

	/**
	 * Returns the root key without removing it, or null when its count test finds zero.
	 */
	public Object head()
	{
		if (-998374609 * this.count == 0)
		{
			return null;
		}
		else
		{
			return this.heap[0].key;
		}
	}

	public static void checkNotNull(ObjectDefinition3 definition) {
		if (definition == null) {
			definition.onInit();
		}
	}

	// Angle of (z, y) mapped onto a 2048-step circle, offset by a quarter turn
	public static int quantizedAngle(int y, int z, byte multiplier) {
		try {
			// Subtracting 512 and masking with 2047 wraps the result into 0 to 2047: for y = 0 and
			// z = 1 the angle is 0, giving -512 & 2047 = 1536. The multiplier argument does not
			// enter the result.
			return (int)Math.round(Math.atan2(y, z) * 325.94932345220167D) - 512 & 2047;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rq.ap(" + ')');
		}
	}
}
