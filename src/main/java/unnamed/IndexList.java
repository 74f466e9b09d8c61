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
}
