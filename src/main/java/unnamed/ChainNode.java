/*
 * Gives a LinkNode a second doubly linked chain (prevChain/nextChain) and a stamp, with two
 * identical ways to splice a node out of that chain.
 */
package unnamed;

public class ChainNode extends LinkNode {
	public ChainNode prevChain;

	public ChainNode nextChain;

	public long stamp;

	public static void unlinkNode(ChainNode node) {
		// A null nextChain marks an unlinked node, so unlinking it again just returns.
		if (node.nextChain == null) {
			return;
		}

		node.nextChain.prevChain = node.prevChain;
		node.prevChain.nextChain = node.nextChain;
		node.prevChain = null;
		node.nextChain = null;
	}

	public void unlinkChain() {
		if (this.nextChain == null) {
			return;
		}

		this.nextChain.prevChain = this.prevChain;
		this.prevChain.nextChain = this.nextChain;
		this.prevChain = null;
		this.nextChain = null;
	}
}
