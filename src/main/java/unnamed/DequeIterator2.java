package unnamed;

import java.util.Iterator;

/**
 * Walks a NodeDeque from its first node to its head sentinel. Only the node from the last next()
 * may be removed, and only once.
 */
public class DequeIterator2 implements Iterator {
	NodeDeque deque;
	DoublyLinked next;
	DoublyLinked lastReturned;

	DequeIterator2(NodeDeque deque) {
		this.deque = deque;
		this.next = deque.head.next;
	}

	public boolean hasNext() {
		return this.next != this.deque.head;
	}

	/** At the end this returns null, as the other node iterators do. */
	public Object next() {
		DoublyLinked node = this.next;
		if (node == this.deque.head) {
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
		this.lastReturned.unlink();
		this.lastReturned = null;
	}
}
