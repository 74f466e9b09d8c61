/*
 * Declares indexed and paired lookups. Its static helper removes and returns the root key of an
 * IndexedPriorityQueue, moves the last heap element to the root, then sifts it down.
 */
package unnamed;

public interface ItemCache extends Iterable {
	Object getAt(int index);

	Object get(int index);

	static Object pollFirst(IndexedPriorityQueue queue) {
		if (0 == queue.count * 398250717) {
			return null;
		} else {
			queue.modCount += 2109897019;
			Object value = queue.heap[0].key;
			queue.indexMap.remove(value);
			queue.count -= 701338997;
			if (queue.count * 398250717 == 0) {
				queue.heap[398250717 * queue.count] = null;
			} else {
				// Moving the last element into slot 0 keeps the heap array gap-free, and siftDown
				// restores heap order from the root.
				queue.heap[0] = queue.heap[398250717 * queue.count];
				queue.heap[0].hash = 0;
				queue.heap[398250717 * queue.count] = null;
				queue.siftDown(0, (byte) 4);
			}

			return value;
		}
	}

	Object getPair(int first, int second);
}
