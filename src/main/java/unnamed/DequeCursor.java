package unnamed;

import java.util.Iterator;

/**
 * Walks a LinkedDeque from its first node to its sentinel. Only the node from the last next() may
 * be removed, and only once.
 */
public class DequeCursor implements Iterator {
	LinkedDeque deque;
	LinkedNode next;
	LinkedNode lastReturned;

	DequeCursor(LinkedDeque deque) {
		this.deque = deque;
		this.next = deque.sentinel.next;
	}

	public boolean hasNext() {
		return this.next != this.deque.sentinel;
	}

	/** At the end this returns null, as the other node iterators do. */
	public Object next() {
		LinkedNode node = this.next;
		if (node == this.deque.sentinel) {
			node = null;
		} else {
			this.next = node.next;
		}
		this.lastReturned = node;
		return node;
	}

	public void remove() {
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		}
		LinkedNode.unlinkNode(this.lastReturned);
		this.lastReturned = null;
	}
}
