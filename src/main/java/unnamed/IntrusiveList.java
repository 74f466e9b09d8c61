/*
 * Keeps LinkNode objects in a circular doubly linked list closed by a sentinel node. An empty list
 * is just the sentinel pointing at itself, so no link step needs a null check. Nodes are chained
 * through their own prev and next2 fields, so a node sits in one list at a time and is detached
 * before any relink. A shared cursor field drives iteration: nextFrom, nextNodeOf and previousFrom
 * pick a start node and leave the cursor on its successor. The nextCursor methods then walk
 * forward until they reach the sentinel.
 */
package unnamed;

import java.util.Iterator;

public class IntrusiveList implements Iterable {
	/**
	 * The sentinel already exists from its field initializer when this body runs, and pointing
	 * both of its links at itself forms the empty ring.
	 */
	public IntrusiveList() {
		this.sentinel.next2 = this.sentinel;
		this.sentinel.prev = this.sentinel;
	}

	/**
	 * Returns the given node, or the head when node is null, and leaves the cursor on that node's
	 * successor. At the sentinel, which includes an empty list, it returns null and clears the
	 * cursor.
	 */
	public static LinkNode nextNodeOf(IntrusiveList list, LinkNode node) {
		if (list == null) {
			return list.previousFrom(node);
		} else {
			if (node == null) {
				node = list.sentinel.next2;
			}

			if (node == list.sentinel) {
				list.cursor = null;
				return null;
			} else {
				list.cursor = node.next2;
				return node;
			}
		}
	}

	/**
	 * A null node starts from the tail, yet the cursor still moves to next2. With [A, B] this
	 * returns B, and the next nextCursor call returns null.
	 */
	LinkNode previousFrom(LinkNode node) {
		if (node == null) {
			node = this.sentinel.prev;
		}

		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.next2;
			return node;
		}
	}

	public static LinkNode nextFromStatic(IntrusiveList list, LinkNode node) {
		if (list == null) {
			list.iterator();
		}

		if (node == null) {
			node = list.sentinel.next2;
		}

		if (node == list.sentinel) {
			list.cursor = null;
			return null;
		} else {
			list.cursor = node.next2;
			return node;
		}
	}

	public static void clearStatic(IntrusiveList list) {
		if (list == null) {
			list.clearAll();
		}

		while (list.sentinel.next2 != list.sentinel) {
			list.sentinel.next2.unlinkFromList();
		}

	}

	@Override
	public Iterator iterator() {
		return new HolderIterator(this);
	}

	public Iterator newIterator() {
		return new HolderIterator(this);
	}

	/**
	 * Each pass removes the current head through remove, until the tail link points back at the
	 * sentinel.
	 */
	public void clearAll() {
		while (this.sentinel.prev != this.sentinel) {
			this.sentinel.next2.remove();
		}

	}

	public Iterator newIteratorAlt() {
		return new HolderIterator(this);
	}

	public static void insertFirstStatic(IntrusiveList list, LinkNode node) {
		if (list == null) {
			list.insertFirst(node);
		} else {
			// A non-null prev is taken to mean the node is linked somewhere, so it is detached
			// before its links are overwritten.
			if (node.prev != null) {
				node.unlinkFromList();
			}

			node.prev = list.sentinel.prev;
			node.next2 = list.sentinel;
			node.prev.next2 = node;
			node.next2.prev = node;
		}
	}

	/**
	 * Links the node just before the sentinel, which is the tail position: with [A], passing B
	 * gives [A, B]. Whether the node is already linked is judged from next2 here.
	 */
	public void insertFirst(LinkNode node) {
		if (node.next2 != null) {
			node.unlinkFromList();
		}

		node.prev = this.sentinel.prev;
		node.next2 = this.sentinel;
		node.prev.next2 = node;
		node.next2.prev = node;
	}

	/**
	 * Puts node directly after anchor, so anchor must already be linked. With [A, C], node B and
	 * anchor A give [A, B, C].
	 */
	public static void linkBefore(LinkNode node, LinkNode anchor) {
		if (node.prev != null) {
			node.unlinkFromList();
		}

		node.prev = anchor;
		node.next2 = anchor.next2;
		node.prev.next2 = node;
		node.next2.prev = node;
	}

	public static void linkBeforeAlt(LinkNode node, LinkNode anchor) {
		if (node.prev != null) {
			node.unlinkFromList();
		}

		node.prev = anchor;
		node.next2 = anchor.next2;
		node.prev.next2 = node;
		node.next2.prev = node;
	}

	/**
	 * Needs a walk started by nextFrom or nextNodeOf. When the cursor reaches the sentinel it
	 * returns null and sets the cursor to null, so a new walk must be started before calling
	 * again.
	 */
	public LinkNode nextCursor() {
		LinkNode node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.next2;
			return node;
		}
	}

	public LinkNode nextCursorAlt() {
		LinkNode node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.next2;
			return node;
		}
	}

	public static LinkNode nextCursorOf(IntrusiveList list) {
		LinkNode node = list.cursor;
		if (node == list.sentinel) {
			list.cursor = null;
			return null;
		} else {
			list.cursor = node.next2;
			return node;
		}
	}

	public void clearForward() {
		while (this.sentinel.next2 != this.sentinel) {
			this.sentinel.next2.unlinkFromList();
		}

	}

	/**
	 * Unlinks and returns the head, or returns null when the list is empty.
	 */
	public static LinkNode pollFirstOf(IntrusiveList list) {
		LinkNode node = list.sentinel.next2;
		if (node == list.sentinel) {
			return null;
		} else {
			node.unlinkFromList();
			return node;
		}
	}

	public LinkNode pollFirst() {
		LinkNode node = this.sentinel.next2;
		if (node == this.sentinel) {
			return null;
		} else {
			node.unlinkFromList();
			return node;
		}
	}

	public static LinkNode pollFirstStatic(IntrusiveList list) {
		LinkNode node = list.sentinel.next2;
		if (node == list.sentinel) {
			return null;
		} else {
			node.unlinkFromList();
			return node;
		}
	}

	/**
	 * Starts a walk at the head; the nextCursor methods continue it.
	 */
	public LinkNode nextNode() {
		return nextNodeOf(this, null);
	}

	public LinkNode nextNodeAlt() {
		return nextNodeOf(this, null);
	}

	public LinkNode restartIteration() {
		return nextNodeOf(this, null);
	}

	/**
	 * Makes the same tail link as insertFirst, but whether the node is already linked is judged
	 * from prev.
	 */
	public void appendNode(LinkNode node) {
		if (node.prev != null) {
			node.unlinkFromList();
		}

		node.prev = this.sentinel.prev;
		node.next2 = this.sentinel;
		node.prev.next2 = node;
		node.next2.prev = node;
	}

	public void append(LinkNode node) {
		this.appendNode(node);
	}

	public void clearBackward() {
		while (this.sentinel.next2 != this.sentinel) {
			this.sentinel.next2.unlinkFromList();
		}

	}

	public LinkNode nextCursorTwo() {
		LinkNode node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.next2;
			return node;
		}
	}

	LinkNode nextFrom(LinkNode node) {
		if (node == null) {
			node = this.sentinel.next2;
		}

		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.next2;
			return node;
		}
	}

	public static void linkAfter(LinkNode node, LinkNode anchor) {
		if (node.prev != null) {
			node.unlinkFromList();
		}

		node.prev = anchor;
		node.next2 = anchor.next2;
		node.prev.next2 = node;
		node.next2.prev = node;
	}

	public LinkNode nextCursorThree() {
		LinkNode node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.next2;
			return node;
		}
	}

	public LinkNode nextCursorFour() {
		LinkNode node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.next2;
			return node;
		}
	}

	/**
	 * It is never returned or unlinked by these methods; it only marks both ends of the ring.
	 */
	public LinkNode sentinel = new LinkNode();

	/**
	 * Holds the node the next nextCursor call returns. It is null before any walk and after a walk
	 * ends.
	 */
	LinkNode cursor;
}
