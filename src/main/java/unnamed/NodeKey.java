/*
 * Wraps the owner of a queued decode task, and holds the client variable store.
 */
package unnamed;

/**
 * A queued decode task of a sound context: TaskDrainer takes it from the context's task queue and
 * decodes its owner. Also holds the client variables (sharedStore).
 */
class NodeKey {
	/** The client's own variables, read and written by the scripts. */
	static VarStore sharedStore;

	/**
	 * TaskDrainer decodes this owner. It is set once in the constructor and never changes.
	 */
	final LazyValue owner;

	NodeKey(LazyValue owner) {
		this.owner = owner;
	}
}
