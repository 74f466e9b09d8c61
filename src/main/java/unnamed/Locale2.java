/*
 * Comparators here form a singly linked chain through next: each subclass compares by its own key
 * and falls back to the next comparator on a tie. chain walks to the last Locale2 in the chain
 * before appending.
 */
package unnamed;

import java.util.Comparator;

/**
 * Base of the friend and member list orders. An order that finds two entries equal hands them to
 * the next comparator chained after it, or calls them equal when none is.
 */
public abstract class Locale2 implements Comparator {
	/** The name mode of the friend, ignore and member lists' keys. */
	public static final NormalizeMode standard = new NormalizeMode();

	Comparator next;

	/** Appends comparator at the end of the chain. */
	final void chain(Comparator comparator, int guard) {
		if (this.next == null) {
			this.next = comparator;
		} else if (this.next instanceof Locale2) {
			((Locale2) this.next).chain(comparator, guard);
		}
	}

	final int compareFallback(Object a, Object b, int guard) {
		// With no next comparator, a tie stays a tie (0).
		return this.next == null ? 0 : this.next.compare(a, b);
	}

	final int compareDefault(Object a, Object b, int guard) {
		// The same as compareFallback, as is compareTieBreak.
		return compareFallback(a, b, guard);
	}

	final int compareTieBreak(Object a, Object b, int guard) {
		return compareFallback(a, b, guard);
	}
}
