/*
 * A hashed, doubly linked node that implements the RuneLite Node API. A non-null previous means
 * the node is in a list. unlink joins the node's neighbours to each other and clears its own
 * links. The file also holds a helper that scales a value by a resampler's rate ratio.
 */
package unnamed;

import net.runelite.api.Node;

public class LinkedNode implements Node
{

	public LinkedNode next;
	public LinkedNode previous;
	public long hash;

	/**
	 * isLinked, hasPrevious and isInList give the same answer, because each one only tests
	 * previous.
	 */
	public boolean isLinked()
	{
		if (this.previous == null) {
			return false;
		} else {
			return true;
		}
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

	@Override
	public LinkedNode getPrevious()
	{
		return this.previous;
	}

	public static void unlinkNode(LinkedNode node)
	{
		if (node == null) {
			node.unlink();
			return;
		}
		if (node.previous == null) {
			return;
		}

		node.previous.next = node.next;
		node.next.previous = node.previous;
		node.next = null;
		node.previous = null;
	}

	/**
	 * The value is rescaled only when a filter table exists. The product is computed as a long, so
	 * it cannot overflow before the division.
	 */
	public static int scaleByRatio(Resampler resampler, int value)
	{
		if (resampler.filterTable != null) {
			value = (int) ((long) value * (-545473125 * resampler.outRate) / (-364807419 * resampler.inRate));
		}
		return value;
	}

	public boolean hasPrevious()
	{
		if (previous == null) {
			return false;
		} else {
			return true;
		}
	}

	public void reset()
	{
	}

	public boolean isInList()
	{
		if (previous == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Despite its name, this only removes the node from its current list through unlinkNode.
	 */
	public void enqueue()
	{
		unlinkNode(this);
	}

	/**
	 * Calls reset, which is empty here, so any effect comes from a subclass that overrides reset.
	 */
	public void clearState()
	{
		this.reset();
	}

	@Override
	public LinkedNode getNext()
	{
		return this.next;
	}

	@Override
	public long getHash()
	{
		return this.hash;
	}

	public void unlinkSafe()
	{
		this.unlink();
		if (this.previous == null) {
			return;
		}
		this.previous.previous = this.previous;
		this.next.previous = this.previous;
		this.previous = null;
		this.next = null;
	}
}
