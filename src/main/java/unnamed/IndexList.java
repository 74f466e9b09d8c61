/*
 * Keeps entity indices packed at the front of an array and removes one by shifting the rest down,
 * so their order is kept.
 */
package unnamed;

/**
 * A list of entity indices (players, npcs or world entities) in use this cycle: indices[0..count).
 * count is stored encoded and read as count * -2126448481.
 */
public final class IndexList {

	int count;
	final int[] indices;

	IndexList(int capacity) {
		this.indices = new int[capacity];
	}

	/** Takes the actor's index (its stamp, the key in its view's table) out of the list; null does nothing. */
	void remove(Actor actor, byte guard) {
		if (actor == null) {
			return;
		}
		int count = this.count * -2126448481;
		for (int i = 0; i < count; ++i) {
			if (this.indices[i] == (int) actor.stamp) {
				// Shifting left by one closes the gap: removing 7 from [3, 7, 9] gives [3, 9].
				// Only the first match is removed, and a stamp that is absent changes nothing.
				System.arraycopy(this.indices, i + 1, this.indices, i, count - i - 1);
				this.count = (count - 1) * -514186401;
				return;
			}
		}
	}
}
