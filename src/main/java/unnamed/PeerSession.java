/*
 * A thin holder for one ComponentNode, fixed at construction and never replaced.
 */
package unnamed;

/**
 * A secure session; outer is the socket handle that holds the peer's certificates.
 */
public class PeerSession {

	final ComponentNode outer;

	PeerSession(ComponentNode outer) {
		this.outer = outer;
	}
}
