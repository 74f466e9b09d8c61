/*
 * Iterates a circular list through step and unlink functions the caller supplies, keeping the next
 * node one step ahead and the last returned node for remove.
 */
package unnamed;

import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

/**
 * Walks a circular deque (LinkedDeque, NodeDeque) from the node after its sentinel back to the
 * sentinel. Only the node from the last next() may be removed, and only once.
 */
public class DequeCursor<T> implements Iterator {
	final T sentinel;
	final UnaryOperator<T> step;
	final Consumer<T> unlink;
	T next;
	T lastReturned;

	DequeCursor(T sentinel, UnaryOperator<T> step, Consumer<T> unlink) {
		this.sentinel = sentinel;
		this.step = step;
		this.unlink = unlink;
		// The first node is fetched here; an empty deque has the sentinel after itself, so hasNext
		// is false at once.
		this.next = step.apply(sentinel);
	}

	public boolean hasNext() {
		return this.next != this.sentinel;
	}

	/** At the end this returns null, as the other node iterators do. */
	public Object next() {
		T node = this.next;
		if (node == this.sentinel) {
			node = null;
		} else {
			// Stepping before returning the node means that unlinking it through remove leaves the
			// walk intact.
			this.next = this.step.apply(node);
		}
		this.lastReturned = node;
		return node;
	}

	public void remove() {
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		}
		this.unlink.accept(this.lastReturned);
		// Clearing it makes a second remove, or a remove after next returned null, throw.
		this.lastReturned = null;
	}
}
