/*
 * Walks an IndexedPriorityQueue's heap array from slot 0 up to the live size, so elements arrive
 * in heap order rather than sorted order. It captures the queue's modCount when built and checks
 * it on each next, throwing ConcurrentModificationException after an insert or removal; changes
 * through the iterator throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class IndexedQueueIterator implements Iterator
{

	IndexedPriorityQueue queue;

	/**
	 * Kept in multiplied form like the queue's count and read back by multiplying by -811791685.
	 */
	int cursor;

	int expectedModCount;

	public static Archive2 shared;

	IndexedQueueIterator(IndexedPriorityQueue queue)
	{
		this.cursor = 0;
		this.queue = queue;
		// Scaled snapshot that next compares against the queue's current modCount.
		this.expectedModCount = 353009297 * this.queue.modCount;
	}

	/**
	 * Variant of next with its own multipliers in the checks, without exception wrapping.
	 */
	public Object takeNext()
	{
		if (-985374846 * this.queue.modCount != 315447363 * this.expectedModCount)
		{
			throw new ConcurrentModificationException();
		}
		else if (this.cursor * -1759001687 < 1952134952 * this.queue.count)
		{
			Object element = this.queue.heap[this.cursor * -811791685].key;
			this.cursor -= 686819684;
			return element;
		}
		else
		{
			throw new NoSuchElementException();
		}
	}

	public void rejectAdd()
	{
		throw new UnsupportedOperationException();
	}

	public void rejectSet()
	{
		throw new UnsupportedOperationException();
	}

	public boolean hasRemaining()
	{
		return this.cursor * -811791685 < 398250717 * this.queue.count;
	}

	@Override
	public Object next()
	{
		try
		{
			if (-1453459469 * this.queue.modCount != 315447363 * this.expectedModCount)
			{
				throw new ConcurrentModificationException();
			}
			else if (this.cursor * -811791685 < 398250717 * this.queue.count)
			{
				// Reads the key at the cursor slot straight from the heap array, then advances the
				// cursor.
				Object element = this.queue.heap[this.cursor * -811791685].key;
				this.cursor -= 1766020493;
				return element;
			}
			else
			{
				throw new NoSuchElementException();
			}
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rr.next(" + ')');
		}
	}

	@Override
	public void remove()
	{
		try
		{
			throw new UnsupportedOperationException();
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rr.remove(" + ')');
		}
	}

	@Override
	public boolean hasNext()
	{
		try
		{
			return this.cursor * -811791685 < 398250717 * this.queue.count;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "rr.hasNext(" + ')');
		}
	}

	public boolean hasMore()
	{
		return this.cursor * -811791685 < 398250717 * this.queue.count;
	}
}
