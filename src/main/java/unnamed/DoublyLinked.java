/*
 * A node of a doubly linked list with public next and previous links. unlinkSelf, unlinkFromList
 * and unlink (which detach calls) all perform the same removal.
 */
package unnamed;

public class DoublyLinked
{

	public DoublyLinked next;
	public DoublyLinked previous;

	public void unlinkSelf()
	{
		// A null previous means the node is not in a list, so removal does nothing. Whenever
		// previous is set, next must be non-null.
		if (this.previous == null) {
			return;
		}

		this.previous.next = this.next;
		this.next.previous = this.previous;
		// Clearing both links marks the node as out of any list so it can be inserted again.
		this.next = null;
		this.previous = null;
	}

	public void unlinkFromList()
	{
		if (this.previous == null) {
			return;
		}

		this.previous.next = this.next;
		this.next.previous = this.previous;
		this.next = null;
		this.previous = null;
	}

	public void detach()
	{
		this.unlink();
	}

	public DoublyLinked getNext()
	{
		return this.next;
	}

	public DoublyLinked getPrevious()
	{
		return this.previous;
	}

	public void unlink()
	{
		if (this.previous == null) {
			return;
		}

		this.previous.next = this.next;
		this.next.previous = this.previous;
		this.next = null;
		this.previous = null;
	}
}
