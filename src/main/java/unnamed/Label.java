/*
 * Abstract base for labelled items tied to an ObjectDef: subclasses supply size, slot, count and
 * kind, while the optional getters default to -1 or null. Static helpers also sit here. acquire
 * hands out Matrix2 instances from a shared pool. pushInt appends to an IntStream. resolveNode
 * looks up a cached message and reports a value from the entry linked after it.
 */
package unnamed;

public abstract class Label {

	public static final int LIMIT = 6;

	static final int STEP = 1;

	public String label;

	public static final int NONE = 0;

	final ObjectDef owner;

	public abstract int getSize();

	public String getLabel(short guard) {
		try {
			return this.label;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ie.ad(" + ')');
		}
	}

	public abstract int getSlot(int index);

	public String findLabel(int index) {
		try {
			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ie.ag(" + ')');
		}
	}

	public int indexOf(int index) {
		try {
			return -1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ie.aj(" + ')');
		}
	}

	// Takes a pooled instance if one is free, otherwise creates a new one.
	public static Matrix2 acquire(int guard) {
		try {
			// Holding the pool's lock keeps two threads from taking the same pooled instance or
			// changing the count at the same time.
			synchronized (Matrix2.POOL) {
				// An empty pool makes a fresh instance unless the guard matches the rejected
				// value.
				if(0 == -1584756353 * Matrix2.poolSize) {
					if(guard == -322926376) {
						throw new IllegalStateException();
					} else {
						return new Matrix2();
					}
				} else {
					Matrix2.poolSize -= -1925499265;
					// The taken instance is reset before it is returned, so callers never see
					// state left by its previous user.
					Matrix2.POOL[Matrix2.poolSize * -1584756353].reset(452771979);
					return Matrix2.POOL[-1584756353 * Matrix2.poolSize];
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ie.ap(" + ')');
		}
	}

	public abstract int getCount();

	public String getDescription() {
		return null;
	}

	public abstract int getKind();

	public int getOffset() {
		return -1;
	}

	public int getWidth() {
		return -1;
	}

	public int getHeight() {
		return -1;
	}

	public String getTitle() {
		return null;
	}

	Label(ObjectDef owner, String label) {
		this.owner = owner;
		this.label = label;
	}

	public String getText() {
		return this.label;
	}

	public int getDepth() {
		return -1;
	}

	// Advances the stream position and stores the value in the new last slot.
	public static void pushInt(IntStream stream, int value) {
		stream.values[(stream.size -= 501768011) * 586960285 - 1] = value;
	}

	static int resolveNode(int id, byte guard) {
		try {
			ChatMessage node = (ChatMessage)GroundItemCache.itemCache.get(id);
			// A missing entry yields -1 only when guard is -2; any other guard throws.
			if(null == node) {
				if(guard != -2) {
					throw new IllegalStateException();
				} else {
					return -1;
				}
			} else if(GroundItemCache.sentinel.sentinel == node.next2) {
				return -1;
			} else {
				ChatMessage next = (ChatMessage)node.next2;
				// The result is derived from the following entry's id, not from the entry that was
				// looked up.
				return 1352901255 * next.id;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ie.ah(" + ')');
		}
	}
}
