/*
 * A LinkedNode with a key and prev/next2 links for a doubly linked list; remove, unlinkFromList
 * and detach splice it out the same way and do nothing once prev is null.
 */
package unnamed;

public class LinkNode extends LinkedNode {
	public LinkNode next2;

	public LinkNode prev;
	public long key;

	public LinkNode getNext2() {
		return this.next2;
	}

	public void remove() {
		this.unlinkFromList();
	}

	public void unlinkFromList() {
		if (this.prev == null) {
			return;
		}

		// A linked node must also have a non-null next2, since both neighbours are rewritten.
		this.prev.next2 = this.next2;
		this.next2.prev = this.prev;
		this.next2 = null;
		this.prev = null;
	}

	public void detach() {
		if (this.prev == null) {
			return;
		}

		this.prev.next2 = this.next2;
		this.next2.prev = this.prev;
		this.next2 = null;
		this.prev = null;
	}
}
